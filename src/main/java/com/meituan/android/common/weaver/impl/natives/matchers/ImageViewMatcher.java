/*
 * Decides whether an ImageView on a page counts as showing real content when matching views
 * against a grid. matches first sets a width limit and a height limit of one third of the page,
 * taken from the shared GridState. It then runs either the newer rule chain (isMatchNew) or the
 * legacy one (isMatchLegacy), chosen by the switches in PagePathHelper. The newer chain rejects
 * hidden or tagged views, near-full-screen views still showing their layout src, and single-colour
 * bitmaps, and it accepts finished loads from several image libraries. Single-colour verdicts are
 * cached per Bitmap in two weak maps, which reset empties.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dianping.imagemanager.ImageManagerView;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.CountCache;
import com.meituan.android.common.weaver.impl.natives.GridState;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.DisplayUtils;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.u;
import com.squareup.picasso.v;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageViewMatcher extends ViewMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Bitmaps already found to differ from the top-left pixel at some sampled point. WeakHashMap
     * keys drop out once nothing else references the bitmap, and the Void values are always null,
     * so only membership matters.
     */
    public Map<Bitmap, Void> nonPureBitmaps;
    /**
     * Shared grid whose width and height give the size limits and the near-full-screen ratios.
     */
    public GridState pageInfo;
    /**
     * Stays empty unless the context is an Activity. It is the key used to fetch this page's
     * view-id-to-src table from CountCache.
     */
    public String pageName;
    /**
     * Bitmaps already found single-coloured at every sampled point. This map is checked before
     * nonPureBitmaps, so a bitmap is not sampled again until reset clears both maps.
     */
    public Map<Bitmap, Void> pureBitmaps;
    /**
     * Resource id of the view tag that may hold a request object. getIdentifier yields 0 when the
     * package has no such id, and isMatchNew then skips the tag check.
     */
    public int viewTagId;

    /**
     * Width and height limits are a third of the page size. They are filled in lazily on the first
     * matches call, because the grid size may not be known at construction. While heightLimit is
     * still 0 they are recomputed on each call, and reset leaves them untouched.
     */
    public int heightLimit;
    /**
     * Minimum length in pixels of the other side for a view to count as large: 50dp converted with
     * the display density, e.g. 150px at density 3.
     */
    public int minImageSize;
    public int widthLimit;

    static {
        PaladinFacade.recordId(3590907992489891343L);
    }

    public ImageViewMatcher(@NonNull Context mContext, @NonNull GridState pageInfo) {
        Object[] objArr = {mContext, pageInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7365287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7365287);
            return;
        }
        this.pureBitmaps = new WeakHashMap();
        this.nonPureBitmaps = new WeakHashMap();
        this.pageName = "";
        this.pageInfo = pageInfo;
        this.context = mContext;
        // Only Activities get a page name. Other contexts keep the empty string, which is still
        // used as the CountCache key.
        if (context instanceof Activity) {
            pageName = FFPUtils.describeObject(mContext);
        }
        minImageSize = DisplayUtils.dpToPx(mContext, 50.0F);
        viewTagId = context.getResources().getIdentifier("mtpicasso_view_target", "id", context.getPackageName());
        Logger.getInstance().trace("viewTagId:", viewTagId);
    }

    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12327075)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12327075);
            return;
        }
        // Drops every cached pure and non-pure verdict so bitmaps are sampled afresh. The size
        // limits are kept.
        pureBitmaps.clear();
        nonPureBitmaps.clear();
    }

    @Override
    @Nullable
    public String getViewType(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6735011)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6735011);
        }
        if (view instanceof ImageView) {
            // Any ImageView subclass, including Lottie and ImageManager views, reports type I.
            // Other views fall back to the base class, which returns null.
            return "I";
        }
        return super.getViewType(view);
    }

    @Override
    public boolean matches(View view, @Nullable PagePathHelper pagePathHelper) {
        Object[] objArr = {view, pagePathHelper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 539831)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 539831)).booleanValue();
        }
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        // An ImageView with no drawable shows nothing and never matches, whichever rule set is
        // active.
        if (drawable == null) {
            return false;
        }
        boolean isMatch;
        // Example: a 1080x1920 page gives widthLimit 360 and heightLimit 640.
        if (heightLimit == 0) {
            widthLimit = pageInfo.getWidth() / 3;
            heightLimit = pageInfo.getHeight() / 3;
        }
        // The newer chain runs only when a helper is given and both its new-rule switch and its
        // image-rule switch equal 1. Otherwise the legacy check applies.
        if (pagePathHelper != null && 1 == pagePathHelper.getNewRuleSwitch() && 1 == pagePathHelper.getImageRuleSwitch()) {
            isMatch = isMatchNew(drawable, imageView);
        } else {
            isMatch = isMatchLegacy(drawable, imageView);
        }
        Logger.getInstance().trace("ImageView:", view, ", Drawable:", drawable, ", Drawable Bounds:", drawable.getBounds(), ", Drawable IntrinsicWidth:", drawable.getIntrinsicWidth(), ", Drawable IntrinsicHeight:", drawable.getIntrinsicHeight(), ", match:", isMatch);
        return isMatch;
    }

    /**
     * True when the view's measured size exceeds 80% of the page in both dimensions. For example,
     * a 1000x1800 view on a 1080x1920 page gives ratios 0.93 and 0.94 and passes, while 1000x1500
     * gives 0.78 on height and fails.
     */
    public final boolean isNearFullScreen(ImageView imageView) {
        Object[] objArr = {imageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12632972)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12632972)).booleanValue();
        }
        int imageViewWidth = imageView.getMeasuredWidth();
        int imageViewHeight = imageView.getMeasuredHeight();
        int rootViewWidth = pageInfo.getWidth();
        int rootViewHeight = pageInfo.getHeight();
        Logger.getInstance().trace("imageViewWidth:", imageViewWidth, ", imageViewHeight:", imageViewHeight);
        Logger.getInstance().trace("rootViewWidth:", rootViewWidth, ", rootViewHeight:", rootViewHeight);
        // Unmeasured views or an unsized page give no ratio, so they are never near full screen.
        // This check also keeps the divisions below away from zero.
        if (imageViewWidth <= 0 || imageViewHeight <= 0 || rootViewWidth <= 0 || rootViewHeight <= 0) {
            return false;
        }
        float widthRatio = (((float) imageViewWidth) * 1.0f) / ((float) rootViewWidth);
        float heightRatio = (((float) imageViewHeight) * 1.0f) / ((float) rootViewHeight);
        Logger.getInstance().trace("widthRatio:", widthRatio, ", heightRatio:", heightRatio);
        if (widthRatio <= 0.8d || heightRatio <= 0.8d) {
            return false;
        }
        return true;
    }

    /**
     * Reports whether remote config wants this view ignored, based on which grid cells it covers
     * and how much of the page it spans. The hit rect is shifted by offset into grid coordinates,
     * and each intersected cell i sets bit i of the mask. The mask and the width and height ratios
     * then go to RemoteConfig.isGridRuleSatisfied.
     */
    public boolean isIgnoredByGrid(@NonNull GridState grid, PagePathHelper pagePathHelper, @NonNull View view, @NonNull Rect offset) {
        Object[] objArr = {grid, pagePathHelper, view, offset};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2001013)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2001013)).booleanValue();
        }
        Rect globalRect = GridState.obtainRect();
        view.getHitRect(globalRect);
        globalRect.set(globalRect.left + offset.left, globalRect.top + offset.top, globalRect.right + offset.left, globalRect.bottom + offset.top);
        // One bit per grid cell the view intersects
        int gridMask = 0;
        for (int i = 0; i < grid.cells.length; i++) {
            if (grid.cells[i].intersects(globalRect)) {
                gridMask |= 1 << i;
            }
        }
        int imageViewWidth = view.getMeasuredWidth();
        int imageViewHeight = view.getMeasuredHeight();
        int rootViewWidth = grid.getWidth();
        int rootViewHeight = grid.getHeight();
        // An unmeasured view or an unsized grid is never ignored, even when its mask is non-zero.
        if (imageViewWidth <= 0 || imageViewHeight <= 0 || rootViewWidth <= 0 || rootViewHeight <= 0) {
            return false;
        }
        float widthRatio = (((float) imageViewWidth) * 1.0f) / ((float) rootViewWidth);
        float heightRatio = (((float) imageViewHeight) * 1.0f) / ((float) rootViewHeight);
        if (!RemoteConfig.instance.isGridRuleSatisfied(pagePathHelper, gridMask, widthRatio, heightRatio)) {
            return false;
        }
        Logger.getInstance().trace("ignoreImage ", view, " Grids:", gridMask, " widthRatio: ", widthRatio, " heightRatio:", heightRatio);
        return true;
    }

    @Override
    public String getDefaultType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11449782)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11449782);
        }
        return "I";
    }

    /**
     * Large means long on one axis and not thin on the other: wider than widthLimit and taller
     * than minImageSize, or taller than heightLimit and wider than minImageSize. With limits
     * 360/640 and minImageSize 150, a 400x200 view is large but a 1080x100 banner is not. The
     * limits must be set by matches first, because while they are 0 any view passing minImageSize
     * on the other side counts.
     */
    public final boolean isLargerThanThreshold(ImageView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16529900)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16529900)).booleanValue();
        }
        if ((view.getMeasuredWidth() <= widthLimit || view.getMeasuredHeight() <= minImageSize) && (view.getMeasuredHeight() <= heightLimit || view.getMeasuredWidth() <= minImageSize)) {
            return false;
        }
        return true;
    }

    /**
     * Only BitmapDrawable and v drawables count as bitmap-backed. If the type test itself throws,
     * for instance because a class cannot be loaded at run time, the drawable is treated as
     * non-bitmap.
     */
    public final boolean isNonBitmapDrawable(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8258750)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8258750)).booleanValue();
        }
        try {
            if ((drawable instanceof BitmapDrawable) || (drawable instanceof v)) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            Logger.getInstance().trace(e.getClass().getSimpleName(), " ", e.getMessage());
            return true;
        }
    }

    /**
     * Unlike isNonBitmapDrawable, this check does not exempt v: anything that is not a
     * BitmapDrawable and passes isLargerThanThreshold counts. In the newer chain, v drawables have
     * already returned true before this runs.
     */
    public final boolean isLargeNonBitmap(ImageView view, Drawable drawable) {
        Object[] objArr = {view, drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15094781)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15094781)).booleanValue();
        }
        if ((drawable instanceof BitmapDrawable) || !isLargerThanThreshold(view)) {
            return false;
        }
        return true;
    }

    /**
     * Records only the exception's class name and message through the trace logger; the caller
     * then moves on to its next check.
     */
    public final void logException(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4787684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4787684);
            return;
        }
        Logger.getInstance().trace(e.getClass().getSimpleName(), " ", e.getMessage());
    }

    /**
     * Ordered rule chain in which the first deciding rule returns, so earlier rejections win over
     * later acceptances.
     */
    public final boolean isMatchNew(Drawable drawable, ImageView view) {
        Object[] objArr = {drawable, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13422507)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13422507)).booleanValue();
        }
        Logger.getInstance().debug("isMatch");
        // Hidden views, views tagged as placeholders and views tagged _invalidView are rejected
        // before the drawable is examined.
        if (!FFPUtils.isViewVisible(view)) {
            return false;
        }
        if ("ffp_placeholder_view".equals(view.getTag(Constants.PLACEHOLDER_TAG_KEY))) {
            return false;
        }
        if ("_invalidView".equals(view.getTag())) {
            return false;
        }
        // Rejects a near-full-screen image that still shows the src drawable declared for its view
        // id.
        if (isPlaceholderBySrc(view, drawable)) {
            return false;
        }
        // Each library check sits in its own try block, so a failure such as a missing class is
        // logged and the chain continues with the next rule.
        try {
            // A Lottie view showing a Lottie drawable counts as content, with no size or colour
            // test.
            if ((view instanceof LottieAnimationView) && (drawable instanceof LottieDrawable)) {
                return true;
            }
        } catch (Throwable e) {
            logException(e);
        }
        try {
            if (view instanceof ImageManagerView) {
                // An ImageManagerView matches only once it holds a bitmap. This line returns
                // either way, so later rules never see such views unless the call throws.
                return ((ImageManagerView) view).getBitmap() != null;
            }
        } catch (Throwable e) {
            logException(e);
        }
        try {
            // When a tag stored under viewTagId is a c_2, it decides the result: the view matches
            // exactly when that object's isComplete is true.
            if (viewTagId != 0) {
                Object tag = view.getTag(viewTagId);
                Logger.getInstance().trace("tag:", tag);
                if (tag instanceof com.bumptech.glide.request.b_2) {
                    com.bumptech.glide.request.b_2 request = (com.bumptech.glide.request.b_2) tag;
                }
                if (tag instanceof com.bumptech.glide.request.c_2) {
                    boolean complete = ((com.bumptech.glide.request.c_2) tag).isComplete();
                    Logger.getInstance().trace("complete:", complete);
                    return complete;
                }
            }
            // A u drawable whose bitmap is single-coloured is rejected. Otherwise it falls
            // through, and v drawables are then accepted outright.
            if (drawable instanceof u) {
                u result = (u) drawable;
                Bitmap bitmap = result.b();
                if (isPureBitmap(bitmap)) {
                    return false;
                }
            }
            if (drawable instanceof v) {
                return true;
            }
        } catch (Throwable e) {
            logException(e);
        }
        // A plain BitmapDrawable holding a single-colour bitmap is rejected as blank fill.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (isPureBitmap(bitmapDrawable.getBitmap())) {
                return false;
            }
        }
        // Anything left that is not a BitmapDrawable and is large by isLargerThanThreshold is
        // rejected. Small non-bitmap drawables and non-pure bitmaps match.
        if (isLargeNonBitmap(view, drawable)) {
            return false;
        }
        return true;
    }

    /**
     * Legacy rule: reject large drawables that are neither BitmapDrawable nor v, then reject
     * hidden views. Everything else matches, including small shapes and single-colour bitmaps.
     */
    public final boolean isMatchLegacy(Drawable drawable, ImageView view) {
        Object[] objArr = {drawable, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15889421)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15889421)).booleanValue();
        }
        Logger.getInstance().debug("isMatchOld");
        if (isPlaceholderLarge(drawable, view)) {
            return false;
        }
        if (!FFPUtils.isViewVisible(view)) {
            return false;
        }
        return true;
    }

    /**
     * Detects a view still showing the src it was declared with. CountCache maps this page's view
     * ids to src resource ids; the resource is loaded again and its ConstantState is compared by
     * identity with the current drawable's. This relies on drawables from one resource sharing
     * that state.
     */
    public final boolean isPlaceholderBySrc(ImageView view, Drawable currentDrawable) {
        Object[] objArr = {view, currentDrawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6054084)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6054084)).booleanValue();
        }
        // Runs only when remote config enables it, and only for views covering more than 80% of
        // the page in each direction.
        if (!RemoteConfig.instance.isFullScreenSrcImageEnabled()) {
            return false;
        }
        if (!isNearFullScreen(view)) {
            return false;
        }
        int id = view.getId();
        Drawable.ConstantState currentDrawableState = currentDrawable.getConstantState();
        Logger.getInstance().trace("isPlaceHolderBySrc id:", id, ", drawable:", currentDrawable, ", state:", currentDrawableState);
        // A view without an id (-1, View.NO_ID) cannot be looked up in the table.
        if (-1 == id) {
            return false;
        }
        Map<Integer, Integer> imageInfo = CountCache.getInstance().get(pageName);
        Logger.getInstance().trace("imageInfo:", imageInfo);
        // If the page has no table, or the table has no entry for this id, the view is not judged
        // a placeholder.
        if (imageInfo == null || imageInfo.size() == 0 || !imageInfo.containsKey(id)) {
            return false;
        }
        int srcValue = imageInfo.get(id);
        Logger.getInstance().trace("srcValue:", srcValue);
        try {
            // Context.getDrawable throws for an unknown resource id. That failure, like any other,
            // counts as not a placeholder.
            Drawable srcDrawable = view.getContext().getDrawable(srcValue);
            Drawable.ConstantState srcState = srcDrawable.getConstantState();
            Logger.getInstance().trace("srcDrawable:", srcDrawable, ", srcState:", srcState);
            if (currentDrawableState == srcState) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            Logger.getInstance().trace("catch throwable from getDrawable ", e.getMessage());
            return false;
        }
    }

    /**
     * Tests whether a bitmap looks single-coloured by comparing up to nine sampled pixels with the
     * top-left one, and caches each verdict. Null, zero-sized and failing bitmaps return false
     * without being cached.
     */
    public final boolean isPureBitmap(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4619444)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4619444)).booleanValue();
        }
        try {
            Logger.getInstance().trace("isPureBitmap:", bitmap);
            if (bitmap == null) {
                return false;
            }
            if (pureBitmaps.containsKey(bitmap)) {
                Logger.getInstance().trace("in pure bitmap cache, pureBitmaps:", pureBitmaps);
                return true;
            } else if (nonPureBitmaps.containsKey(bitmap)) {
                Logger.getInstance().trace("in non pure bitmap cache, nonPureBitmaps:", nonPureBitmaps);
                return false;
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width <= 0 || height <= 0) {
                    return false;
                }
                // Samples up to 3x3 points (edges and middle) and compares them with the top-left pixel
                int pixel0 = bitmap.getPixel(0, 0);
                int xCount = 1;
                // On each axis, sample 3 positions (first, middle, last) when the side is at least
                // 3 pixels, 2 positions (first, last) when it is 2, and otherwise only 0. Example:
                // a 100x1 bitmap samples x = 0, 49 and 99 on row 0, and a 2x2 bitmap samples its
                // four corners.
                int yCount = height >= 3 ? 3 : height == 2 ? 2 : 1;
                if (width >= 3) {
                    xCount = 3;
                } else if (width == 2) {
                    xCount = 2;
                }
                for (int xi = 0; xi < xCount; xi++) {
                    for (int yi = 0; yi < yCount; yi++) {
                        int pixelCoordinateX = 0;
                        if (xCount == 3 && xi == 1) {
                            pixelCoordinateX = (width - 1) / 2;
                        }
                        if (xCount == 3 && xi == 2) {
                            pixelCoordinateX = width - 1;
                        }
                        if (xCount == 2 && xi == 1) {
                            pixelCoordinateX = width - 1;
                        }
                        int pixelCoordinateY = 0;
                        if (yCount == 3 && yi == 1) {
                            pixelCoordinateY = (height - 1) / 2;
                        }
                        if (yCount == 3 && yi == 2) {
                            pixelCoordinateY = height - 1;
                        }
                        if (yCount == 2 && yi == 1) {
                            pixelCoordinateY = height - 1;
                        }
                        // Stops at the first sample that differs and records the bitmap as
                        // non-pure.
                        if (pixel0 != bitmap.getPixel(pixelCoordinateX, pixelCoordinateY)) {
                            Logger.getInstance().trace("not pure bitmap x:", pixelCoordinateX, ", y:", pixelCoordinateY);
                            nonPureBitmaps.put(bitmap, null);
                            Logger.getInstance().trace("add non pure bitmap, nonPureBitmaps:", nonPureBitmaps);
                            return false;
                        }
                    }
                }
                // Every sample matched the top-left pixel, so a bitmap whose colour varies only
                // between sample points is still judged pure.
                pureBitmaps.put(bitmap, null);
                Logger.getInstance().trace("add pure bitmap, pureBitmaps:", pureBitmaps);
                return true;
            }
        } catch (Throwable e) {
            // getPixel throws on a recycled bitmap; such errors are logged and counted as not
            // pure.
            Logger.getInstance().trace("isPureBitmap:", e.getClass().getSimpleName(), " ", e.getMessage());
            return false;
        }
    }

    /**
     * Uses the same size test as isLargeNonBitmap, but also exempts v drawables and treats a
     * failing type check as non-bitmap.
     */
    public final boolean isPlaceholderLarge(Drawable drawable, ImageView view) {
        Object[] objArr = {drawable, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3834846)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3834846)).booleanValue();
        }
        if (!isNonBitmapDrawable(drawable) || !isLargerThanThreshold(view)) {
            return false;
        }
        return true;
    }
}
