/*
 * An EditText that draws rows or columns of drawables on its edges, outside the text area, and
 * sends a tap on a single drawable to that drawable's own click listener. Configuring a side
 * renders its drawables into one bitmap through createGroup, layoutItems, drawDrawable and
 * toBitmap, keeping each item's rectangle, then updatePadding widens the padding so the text
 * clears the group. The getPadding overrides add the padding first read from the view
 * (contentRect), the inner padding and the item sizes. onDraw places each enabled group's bitmap
 * in the strip between those two paddings and stores where it went in group.bounds. onTouchEvent
 * tests taps against those bounds: ACTION_DOWN records the side that was hit, and ACTION_UP fires
 * a listener only when it lands on that same side again.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class MultiDrawableView extends AppCompatEditText {
    /**
     * Every method below starts with a PatchProxy check: when isSupport returns true,
     * accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2086468341958614300L);
        TAG = MultiDrawableView.class.getSimpleName();
    }

    /**
     * Side codes stored in touchedGroupIndex, so a press and its release can be matched to one
     * group.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 3;
    private static final int BOTTOM = 4;

    // side whose group received ACTION_DOWN; reset to -1 when ACTION_UP hits no group
    public int touchedGroupIndex;

    /**
     * One pre-rendered group per side; a group is null while its side has no drawables.
     */
    public DrawableGroup leftGroup, topGroup, rightGroup, bottomGroup;

    /**
     * A side's flag is true only while it has a non-empty drawable array; onDraw reads a side's
     * group only when its flag is set.
     */
    public boolean leftEnabled, topEnabled, rightEnabled, bottomEnabled;

    /**
     * Per side, sizes[i] is {width, height} and overrides drawable i's intrinsic size; a null
     * array or a null entry falls back to the intrinsic size. A non-null sizes array is indexed in
     * step with the drawables, so it needs at least as many entries. listeners[i] is fired for a
     * tap on item i and may be shorter or contain nulls.
     */
    public Drawable[] leftDrawables, topDrawables, rightDrawables, bottomDrawables;

    public int[][] leftSizes, topSizes, rightSizes, bottomSizes;

    public OnClickListener[] leftListeners, topListeners, rightListeners, bottomListeners;

    public int defaultSmallSpacing, defaultSpacing, defaultLargeSpacing;

    /**
     * Inner padding is the gap between the group and the text; drawable padding is the spacing
     * between adjacent items of a group.
     */
    public int leftInnerPadding, leftDrawablePadding;

    public int topInnerPadding, topDrawablePadding;

    public int rightInnerPadding, rightDrawablePadding;

    public int bottomInnerPadding, bottomDrawablePadding;

    public int drawablesHeight;

    public int drawablesWidth;

    /**
     * Scratch rectangle reused by onDraw for each side's strip, so drawing allocates no new Rect
     * for it.
     */
    public Rect drawRect;

    /**
     * Holds the view's original four paddings (left, top, right, bottom) as plain values rather
     * than as a rectangle; the getPadding overrides build on them and updatePadding falls back to
     * them.
     */
    public Rect contentRect;

    public Paint debugPaint;

    /**
     * The defaults are assigned before initAttributes so they serve as fallbacks when an attribute
     * is absent; if the PatchProxy branch returns early, none of these fields is set.
     */
    public MultiDrawableView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15789916)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15789916);
            return;
        }
        defaultSmallSpacing = getResources().getDimensionPixelSize(R.dimen.dp_3);
        defaultSpacing = getResources().getDimensionPixelSize(R.dimen.dp_5);
        defaultLargeSpacing = getResources().getDimensionPixelSize(R.dimen.dp_15);

        leftInnerPadding = defaultSmallSpacing;
        leftDrawablePadding = defaultSpacing;

        topInnerPadding = defaultSmallSpacing;
        topDrawablePadding = defaultSpacing;

        rightInnerPadding = defaultSmallSpacing;
        rightDrawablePadding = defaultSpacing;

        bottomInnerPadding = defaultSmallSpacing;
        bottomDrawablePadding = defaultSpacing;

        drawablesHeight = defaultLargeSpacing;
        drawablesWidth = defaultLargeSpacing;

        drawRect = new Rect();

        initAttributes(null);
    }

    /**
     * Same setup as the one-argument constructor, except that initAttributes receives the XML
     * attributes.
     */
    public MultiDrawableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 1249420)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 1249420);
            return;
        }
        defaultSmallSpacing = getResources().getDimensionPixelSize(R.dimen.dp_3);
        defaultSpacing = getResources().getDimensionPixelSize(R.dimen.dp_5);
        defaultLargeSpacing = getResources().getDimensionPixelSize(R.dimen.dp_15);

        leftInnerPadding = defaultSmallSpacing;
        leftDrawablePadding = defaultSpacing;

        topInnerPadding = defaultSmallSpacing;
        topDrawablePadding = defaultSpacing;

        rightInnerPadding = defaultSmallSpacing;
        rightDrawablePadding = defaultSpacing;

        bottomInnerPadding = defaultSmallSpacing;
        bottomDrawablePadding = defaultSpacing;

        drawablesHeight = defaultLargeSpacing;
        drawablesWidth = defaultLargeSpacing;

        drawRect = new Rect();

        initAttributes(attrs);
    }

    /**
     * A side's drawables rendered once into a single bitmap. itemRects are positions inside that
     * bitmap, bounds is where onDraw last placed the bitmap in scroll-adjusted view coordinates,
     * and gravity decides that placement within the side's strip.
     */
    public static class DrawableGroup {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Bitmap bitmap;
        @OrientationMode
        public int orientation;
        public Rect bounds;
        public Rect[] itemRects;
        public Rect cachedBounds;
        public int gravity;

        /**
         * Returns the whole-bitmap rectangle (0, 0, width, height), reusing cachedBounds on every
         * call, so a caller must not keep the returned Rect across calls.
         */
        public final Rect getBitmapBounds() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6494563)) {
                return (Rect) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6494563);
            }
            if (cachedBounds == null) {
                cachedBounds = new Rect();
            }
            cachedBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return cachedBounds;
        }
    }

    /**
     * Enabled sides get their computed padding and disabled sides get back the original padding
     * from contentRect, so the text makes room only for groups that exist.
     */
    public final void updatePadding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4591192)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4591192);
            return;
        }
        setPadding(
                leftEnabled ? getPaddingLeft() : contentRect.left,
                topEnabled ? getPaddingTop() : contentRect.top,
                rightEnabled ? getPaddingRight() : contentRect.right,
                bottomEnabled ? getPaddingBottom() : contentRect.bottom
        );
    }

    /**
     * Ignores the stored padding and rebuilds it from contentRect. Example: contentRect.left 10,
     * inner padding 3, items 20 and 24 wide, spacing 5 gives 10+3+20+5+24+5-5 = 57. With no
     * drawables the loop is skipped and the result is contentRect.left + leftInnerPadding -
     * leftDrawablePadding.
     */
    @Override
    public int getPaddingLeft() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13598898)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13598898);
        }

        int paddingLeft = contentRect.left + leftInnerPadding;

        if (leftDrawables != null && leftDrawables.length > 0) {
            for (int i = 0, length = leftDrawables.length; i < length; i++) {
                Drawable drawable = leftDrawables[i];
                // A sizes entry supplies its width (index 0); without one, the drawable's
                // intrinsic width is used.
                paddingLeft += (leftSizes != null && leftSizes[i] != null) ? leftSizes[i][0] : drawable.getIntrinsicWidth();
                paddingLeft += leftDrawablePadding;
            }
        }

        // The loop adds spacing after every item, so one spacing is taken off again to leave none
        // after the last item.
        return paddingLeft - leftDrawablePadding;
    }

    /**
     * Same sum as getPaddingLeft, stacked downward: original top padding, inner padding, each
     * item's size plus spacing, minus the trailing spacing.
     */
    @Override
    public int getPaddingTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11897549)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11897549);
        }

        int paddingTop = contentRect.top + topInnerPadding;

        if (topDrawables != null && topDrawables.length > 0) {
            for (int i = 0, length = topDrawables.length; i < length; i++) {
                Drawable drawable = topDrawables[i];
                // Uses index 1 (height) of a sizes entry; without one, the fallback is
                // getIntrinsicWidth.
                paddingTop += (topSizes != null && topSizes[i] != null) ? topSizes[i][1] : drawable.getIntrinsicWidth();
                paddingTop += topDrawablePadding;
            }
        }
        return paddingTop - topDrawablePadding;
    }

    /**
     * Mirrors getPaddingLeft for the right edge: original right padding, inner padding, item
     * widths and spacing, minus the trailing spacing.
     */
    @Override
    public int getPaddingRight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1319941)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1319941);
        }
        int paddingRight = contentRect.right + rightInnerPadding;

        if (rightDrawables != null && rightDrawables.length > 0) {
            for (int i = 0, length = rightDrawables.length; i < length; i++) {
                Drawable drawable = rightDrawables[i];
                paddingRight += (rightSizes != null && rightSizes[i] != null) ? rightSizes[i][0] : drawable.getIntrinsicWidth();
                paddingRight += rightDrawablePadding;
            }
        }
        return paddingRight - rightDrawablePadding;
    }

    /**
     * Mirrors getPaddingTop for the bottom edge, using index 1 of a sizes entry and
     * getIntrinsicWidth as the fallback.
     */
    @Override
    public int getPaddingBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6407603)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6407603);
        }
        int paddingBottom = contentRect.bottom + bottomInnerPadding;
        if (bottomDrawables != null && bottomDrawables.length > 0) {
            for (int i = 0, length = bottomDrawables.length; i < length; i++) {
                Drawable drawable = bottomDrawables[i];
                paddingBottom += (bottomSizes != null && bottomSizes[i] != null) ? bottomSizes[i][1] : drawable.getIntrinsicWidth();
                paddingBottom += bottomDrawablePadding;
            }
        }
        return paddingBottom - bottomDrawablePadding;
    }

    /**
     * Shortcut that centres the group and keeps the current right inner padding and spacing.
     */
    public MultiDrawableView setRightDrawables(@Nullable Drawable[] drawables, int[][] sizes, OnClickListener[] listeners) {
        if (PatchProxy.isSupport(new Object[]{drawables, sizes, listeners}, this, changeQuickRedirect, 13854662)) {
            return (MultiDrawableView) PatchProxy.accessDispatch(new Object[]{drawables, sizes, listeners}, this, changeQuickRedirect, 13854662);
        }
        return configureRightDrawables(drawables, sizes, Gravity.CENTER, rightInnerPadding, rightDrawablePadding, listeners);
    }

    /**
     * Stores the arrays by reference and rebuilds the right group's bitmap. A null or empty array
     * disables the side and drops its group. Padding is recomputed before invalidate, so the next
     * layout and draw both see the new size.
     */
    public MultiDrawableView configureRightDrawables(@Nullable Drawable[] drawables, int[][] sizes, int gravity, int innerPadding, int drawablePadding, OnClickListener[] listeners) {
        if (PatchProxy.isSupport(new Object[]{drawables, sizes, new Integer(gravity), new Integer(innerPadding), new Integer(drawablePadding), listeners}, this, changeQuickRedirect, 14512022)) {
            return (MultiDrawableView) PatchProxy.accessDispatch(new Object[]{drawables, sizes, new Integer(gravity), new Integer(innerPadding), new Integer(drawablePadding), listeners}, this, changeQuickRedirect, 14512022);
        }
        rightDrawables = drawables;
        rightSizes = sizes;
        rightInnerPadding = innerPadding;
        rightDrawablePadding = drawablePadding;
        rightListeners = listeners;

        if (drawables != null && drawables.length > 0) {
            rightGroup = createGroup(drawables, LinearLayout.HORIZONTAL, sizes, drawablePadding);
            rightEnabled = true;
            rightGroup.gravity = gravity;
            // Starting bounds sit at the origin with the bitmap's size, so bounds is never null
            // for hit tests; onDraw moves it to the real position on each draw.
            rightGroup.bounds = new Rect(0, 0, rightGroup.bitmap.getWidth(), rightGroup.bitmap.getHeight());
        } else {
            rightEnabled = false;
            rightGroup = null;
        }
        updatePadding();
        invalidate();
        return this;
    }

    /**
     * Fills group.itemRects, which must already have drawables.length slots, with each item's
     * position inside a bitmapWidth by bitmapHeight bitmap. Horizontal groups run left to right
     * and centre each item vertically; vertical groups run top to bottom and centre each item
     * horizontally. Example: items 20x16 and 24x24, spacing 5, bitmap 49x24 give (0,4,20,20) and
     * (25,0,49,24).
     */
    public final void layoutItems(Drawable[] drawables, @OrientationMode int orientation, int[][] sizes, int spacing, int bitmapWidth, int bitmapHeight, DrawableGroup group) {
        if (PatchProxy.isSupport(new Object[]{drawables, new Integer(orientation), sizes, new Integer(spacing), new Integer(bitmapWidth), new Integer(bitmapHeight), group}, this, changeQuickRedirect, 5484275)) {
            PatchProxy.accessDispatch(new Object[]{drawables, new Integer(orientation), sizes, new Integer(spacing), new Integer(bitmapWidth), new Integer(bitmapHeight), group}, this, changeQuickRedirect, 5484275);
            return;
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            int offset = 0;
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (sizes == null || sizes[i] == null) {
                    int frameLeft = offset;
                    int frameTop = (bitmapHeight - drawable.getIntrinsicHeight()) / 2;
                    group.itemRects[i] = new Rect(frameLeft, frameTop, frameLeft + drawable.getIntrinsicWidth(), frameTop + drawable.getIntrinsicHeight());
                } else {
                    int frameLeft = offset;
                    int frameTop = (bitmapHeight - sizes[i][1]) / 2;
                    group.itemRects[i] = new Rect(frameLeft, frameTop, frameLeft + sizes[i][0], frameTop + sizes[i][1]);
                }
                // The next item starts after this item's width plus the spacing.
                offset += group.itemRects[i].width() + spacing;
            }
        } else {
            int offset = 0;
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (sizes == null || sizes[i] == null) {
                    // In the vertical case without sizes, the left offset is computed from the
                    // intrinsic height while the rectangle's width uses the intrinsic width.
                    int frameLeft = (bitmapWidth - drawable.getIntrinsicHeight()) / 2;
                    int frameTop = offset;
                    group.itemRects[i] = new Rect(frameLeft, frameTop, frameLeft + drawable.getIntrinsicWidth(), frameTop + drawable.getIntrinsicHeight());
                } else {
                    int frameLeft = (bitmapWidth - sizes[i][0]) / 2;
                    int frameTop = offset;
                    group.itemRects[i] = new Rect(frameLeft, frameTop, frameLeft + sizes[i][0], frameTop + sizes[i][1]);
                }
                // The next item starts below this item's height plus the spacing.
                offset += group.itemRects[i].height() + spacing;
            }
        }
    }

    /**
     * Writes into target a rectangle of the group bitmap's size, placed inside bounds by the
     * vertical and horizontal parts of gravity; unmatched values fall back to top and left.
     * Example: bounds (100,0,160,40), bitmap 49x24, CENTER gives top 0+(40-24)/2 = 8, left
     * 100+(60-49)/2 = 105, so target is (105,8,154,32).
     */
    public final void alignGroup(DrawableGroup group, Rect bounds, int gravity, Rect target) {
        if (PatchProxy.isSupport(new Object[]{group, bounds, new Integer(gravity), target}, this, changeQuickRedirect, 9691414)) {
            PatchProxy.accessDispatch(new Object[]{group, bounds, new Integer(gravity), target}, this, changeQuickRedirect, 9691414);
            return;
        }

        int top, left;

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = bounds.top + bounds.height() - group.bitmap.getHeight();
                break;
            case Gravity.CENTER_VERTICAL:
                top = bounds.top + (bounds.height() - group.bitmap.getHeight()) / 2;
                break;
            case Gravity.TOP:
            default:
                top = bounds.top;
                break;
        }

        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                left = bounds.left + (bounds.width() - group.bitmap.getWidth()) / 2;
                break;
            case Gravity.RIGHT:
                left = bounds.left + bounds.width() - group.bitmap.getWidth();
                break;
            case Gravity.LEFT:
            default:
                left = bounds.left;
                break;
        }
        target.set(left, top, left + group.bitmap.getWidth(), top + group.bitmap.getHeight());
    }

    /**
     * Renders the drawable at its intrinsic size, then draws that bitmap scaled into rect; the
     * full-bitmap rectangle held in dst is used as the source.
     */
    public final void drawDrawable(Canvas canvas, Drawable drawable, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{canvas, drawable, rect}, this, changeQuickRedirect, 4309721)) {
            PatchProxy.accessDispatch(new Object[]{canvas, drawable, rect}, this, changeQuickRedirect, 4309721);
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, dst, rect, null);
    }

    /**
     * Measures the group and then paints it. Horizontally, width is the sum of item widths plus
     * the spacings between them and height is the tallest item; vertically the roles swap.
     * Example: items 20x16 and 24x24, spacing 5 give 20+5+24+5-5 = 49 by 24. The drawables array
     * must be non-empty, since an empty one measures to -spacing, which Bitmap.createBitmap
     * rejects.
     */
    public final DrawableGroup createGroup(Drawable[] drawables, @OrientationMode int orientation, int[][] sizes, int spacing) {
        if (PatchProxy.isSupport(new Object[]{drawables, new Integer(orientation), sizes, new Integer(spacing)}, this, changeQuickRedirect, 6418085)) {
            return (DrawableGroup) PatchProxy.accessDispatch(new Object[]{drawables, new Integer(orientation), sizes, new Integer(spacing)}, this, changeQuickRedirect, 6418085);
        }
        DrawableGroup group = new DrawableGroup();
        int width = 0, height = 0;
        group.itemRects = new Rect[drawables.length];
        group.orientation = orientation;

        if (orientation == LinearLayout.HORIZONTAL) {
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (sizes != null && sizes[i] != null) {
                    width += sizes[i][0];
                    if (height < sizes[i][1])
                        height = sizes[i][1];
                } else {
                    width += drawable.getIntrinsicWidth();
                    if (height < drawable.getIntrinsicHeight())
                        height = drawable.getIntrinsicHeight();
                }
                width += spacing;
            }
            // Removes the spacing added after the last item.
            width -= spacing;
        } else {
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (sizes != null && sizes[i] != null) {
                    height += sizes[i][1];
                    if (width < sizes[i][0])
                        width = sizes[i][0];
                } else {
                    height += drawable.getIntrinsicHeight();
                    if (width < drawable.getIntrinsicWidth())
                        width = drawable.getIntrinsicWidth();
                }
                height += spacing;
            }
            height -= spacing;
        }

        // Item rectangles are computed before the bitmap is painted, because drawDrawable reads
        // them.
        layoutItems(drawables, orientation, sizes, spacing, width, height, group);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        for (int i = 0; i < drawables.length; i++) {
            drawDrawable(bitmapCanvas, drawables[i], group.itemRects[i]);
        }
        group.bitmap = bitmap;
        return group;
    }

    /**
     * Needs a positive intrinsic width and height, since Bitmap.createBitmap throws for zero or
     * negative sizes. Opaque drawables get the smaller RGB_565 format; all others keep alpha with
     * ARGB_8888. setBounds changes the drawable's own bounds as a side effect.
     */
    public Bitmap toBitmap(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 10306618)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 10306618);
        }
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        final Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Captures the original padding once into contentRect; later setPadding calls do not change
     * it. Attribute values override the defaults set by the constructors.
     */
    public final void initAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, 14791565)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, 14791565);
            return;
        }
        debugPaint = new Paint();
        debugPaint.setColor(Color.RED);
        debugPaint.setStrokeWidth(3);

        // super.getPadding is called here to read the padding actually stored on the view, not the
        // overridden sums.
        contentRect = new Rect(super.getPaddingLeft(), super.getPaddingTop(), super.getPaddingRight(), super.getPaddingBottom());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{
                    R.attr.ep_drawablePaddingBottom,
                    R.attr.ep_drawablePaddingLeft,
                    R.attr.ep_drawablePaddingRight,
                    R.attr.ep_drawablePaddingTop,
                    R.attr.ep_drawableSpaceBottom,
                    R.attr.ep_drawableSpaceLeft,
                    R.attr.ep_drawableSpaceRight,
                    R.attr.ep_drawableSpaceTop,
                    R.attr.ep_drawablesHeight,
                    R.attr.ep_drawablesWidth});

            // Indexes refer to positions in the array just passed: 0 to 3 are the
            // ep_drawablePadding entries (bottom, left, right, top), feeding the inner paddings.
            leftInnerPadding = a.getDimensionPixelSize(1, defaultSmallSpacing);
            topInnerPadding = a.getDimensionPixelSize(3, defaultSmallSpacing);
            rightInnerPadding = a.getDimensionPixelSize(2, defaultSmallSpacing);
            bottomInnerPadding = a.getDimensionPixelSize(0, defaultSmallSpacing);

            // Indexes 4 to 7 are the ep_drawableSpace entries (bottom, left, right, top), feeding
            // the spacing between items.
            leftDrawablePadding = a.getDimensionPixelSize(5, defaultSpacing);
            topDrawablePadding = a.getDimensionPixelSize(7, defaultSpacing);
            rightDrawablePadding = a.getDimensionPixelSize(6, defaultSpacing);
            bottomDrawablePadding = a.getDimensionPixelSize(4, defaultSpacing);

            drawablesHeight = a.getDimensionPixelSize(9, defaultLargeSpacing);
            drawablesWidth = a.getDimensionPixelSize(8, defaultLargeSpacing);
            // The TypedArray is recycled once all values are read, as the platform requires.
            a.recycle();
        }
    }

    /**
     * Draws the text first, then each enabled group over it. Each strip lies between the original
     * padding and the computed padding on its side, and spans the text area along the other axis.
     * The scroll offsets are added because the canvas passed to onDraw is shifted by the scroll,
     * which keeps the groups fixed on screen while the text scrolls. alignGroup stores each
     * placement in group.bounds for the touch handlers.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 3051129)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 3051129);
            return;
        }
        super.onDraw(canvas);

        if (leftEnabled) {
            leftGroup.bitmap.prepareToDraw();
            int contentLeft = contentRect.left + getScrollX();
            int contentTop = getPaddingTop() + getScrollY();
            // The left strip ends where the inner padding starts, leaving the inner gap between
            // the icons and the text.
            int contentRight = getPaddingLeft() - leftInnerPadding + getScrollX();
            int contentBottom = getHeight() - getPaddingBottom() + getScrollY();
            drawRect.set(contentLeft, contentTop, contentRight, contentBottom);

            alignGroup(leftGroup, drawRect, leftGroup.gravity, leftGroup.bounds);
            canvas.drawBitmap(leftGroup.bitmap, leftGroup.getBitmapBounds(), leftGroup.bounds, null);
        }

        if (rightEnabled) {
            rightGroup.bitmap.prepareToDraw();
            // Example: width 300, contentRect.right 10, inner padding 3, one 20-wide item give
            // getPaddingRight 33, so the strip runs from 300-33+3 = 270 to 300-10 = 290, exactly
            // 20 wide.
            int rightLeft = getWidth() - getPaddingRight() + rightInnerPadding + getScrollX(); //padding right is drawable space, with spacing included
            int rightTop = getPaddingTop() + getScrollY();
            int rightRight = getWidth() - contentRect.right + getScrollX();
            int rightBottom = getHeight() - getPaddingBottom() + getScrollY();

            drawRect.set(rightLeft, rightTop, rightRight, rightBottom);
            alignGroup(rightGroup, drawRect, rightGroup.gravity, rightGroup.bounds);
            canvas.drawBitmap(rightGroup.bitmap, rightGroup.getBitmapBounds(), rightGroup.bounds, null);
        }

        if (topEnabled) {
            topGroup.bitmap.prepareToDraw();
            int topLeft = getPaddingLeft() + getScrollX();
            int topTop = contentRect.top + getScrollY();
            int topRight = getWidth() - getPaddingRight() + getScrollX();
            // The top strip ends above the inner padding, between the original top padding and the
            // text.
            int topBottom = getPaddingTop() - topInnerPadding + getScrollY();
            drawRect.set(topLeft, topTop, topRight, topBottom);

            alignGroup(topGroup, drawRect, topGroup.gravity, topGroup.bounds);
            canvas.drawBitmap(topGroup.bitmap, topGroup.getBitmapBounds(), topGroup.bounds, null);
        }

        if (bottomEnabled) {
            bottomGroup.bitmap.prepareToDraw();
            int bottomLeft = getPaddingLeft() + getScrollX();
            // The bottom strip starts below the text plus its inner padding and ends at the
            // original bottom padding.
            int bottomTop = getHeight() - getPaddingBottom() + bottomInnerPadding + getScrollY();
            int bottomRight = getWidth() - getPaddingRight() + getScrollX();
            int bottomBottom = getHeight() - contentRect.bottom + getScrollY();

            drawRect.set(bottomLeft, bottomTop, bottomRight, bottomBottom);
            alignGroup(bottomGroup, drawRect, bottomGroup.gravity, bottomGroup.bounds);
            canvas.drawBitmap(bottomGroup.bitmap, bottomGroup.getBitmapBounds(), bottomGroup.bounds, null);
        }
    }

    /**
     * Adds the scroll to the touch point so it matches the scroll-adjusted group bounds. When a
     * group handles the event, the || short-circuits and super.onTouchEvent is not called, so the
     * text field gets no such event from that tap. Only ACTION_DOWN and ACTION_UP are examined.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 8385913)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 8385913);
        }
        int x = (int) event.getX() + getScrollX();
        int y = (int) event.getY() + getScrollY();
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handled = onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, String.format(Locale.getDefault(), "ACTION_UP: x = %d ,y = %d", x, y));
                handled = onTouchUp(x, y);
                break;
            default:
                break;
        }
        if (handled || super.onTouchEvent(event))
            return true;
        return false;
    }

    /**
     * Tests left, right, top, then bottom; the first side that consumes the release wins. A
     * release outside every group clears touchedGroupIndex, but a consumed release leaves it as it
     * was.
     */
    public final boolean onTouchUp(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 4461233)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 4461233);
        }
        if (checkLeftClick(x, y))
            return true;
        if (checkRightClick(x, y))
            return true;
        if (checkTopClick(x, y))
            return true;
        if (checkBottomClick(x, y))
            return true;

        touchedGroupIndex = -1;
        return false;
    }

    /**
     * Records the first group, in left, top, right, bottom order, whose bounds contain the press.
     * A press outside all groups leaves touchedGroupIndex unchanged.
     */
    public final boolean onTouchDown(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 7706210)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 7706210);
        }

        if (leftGroup != null && leftGroup.bounds != null && leftGroup.bounds.contains(x, y)) {
            touchedGroupIndex = LEFT;
            return true;
        }
        if (topGroup != null && topGroup.bounds != null && topGroup.bounds.contains(x, y)) {
            touchedGroupIndex = TOP;
            return true;
        }
        if (rightGroup != null && rightGroup.bounds != null && rightGroup.bounds.contains(x, y)) {
            touchedGroupIndex = RIGHT;
            return true;
        }
        if (bottomGroup != null && bottomGroup.bounds != null && bottomGroup.bounds.contains(x, y)) {
            touchedGroupIndex = BOTTOM;
            return true;
        }
        return false;
    }

    /**
     * A release counts as a click only when it lands inside the top group and the press also began
     * there.
     */
    public final boolean checkTopClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 4512924)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 4512924);
        }
        if (topGroup != null && topGroup.bounds != null && topGroup.bounds.contains(x, y)) {
            if (touchedGroupIndex == TOP) {
                return handleTopClick(x, y);
            }
        }
        return false;
    }

    /**
     * Converts the point into bitmap coordinates; this works because bounds always has the
     * bitmap's size, so itemRects apply directly. Every item containing the point fires its
     * listener if one exists. Returns true even when the point falls in a gap between items, so
     * the release is still consumed.
     */
    public final boolean handleTopClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 4676291)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 4676291);
        }
        if (topGroup == null || topGroup.itemRects == null || topGroup.itemRects.length == 0)
            return false;

        x = x - topGroup.bounds.left;
        y = y - topGroup.bounds.top;

        for (int i = 0, length = topGroup.itemRects.length; i < length; i++) {
            if (topGroup.itemRects[i].contains(x, y)) {
                if (topListeners != null && topListeners.length > i && topListeners[i] != null) {
                    topListeners[i].onClick(MultiDrawableView.this);
                }
            }
        }
        return true;
    }

    /**
     * Same rule as checkTopClick for the right group: both press and release must fall inside it.
     */
    public final boolean checkRightClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 13102059)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 13102059);
        }
        if (rightGroup != null && rightGroup.bounds != null && rightGroup.bounds.contains(x, y)) {
            if (touchedGroupIndex == RIGHT) {
                return handleRightClick(x, y);
            }
        }
        return false;
    }

    /**
     * Right-side counterpart of handleTopClick: converts to bitmap coordinates and fires the
     * listener of any item containing the point, consuming the release even over a gap.
     */
    public final boolean handleRightClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 1114095)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 1114095);
        }
        if (rightGroup == null || rightGroup.itemRects == null || rightGroup.itemRects.length == 0)
            return false;

        x = x - rightGroup.bounds.left;
        y = y - rightGroup.bounds.top;

        for (int i = 0, length = rightGroup.itemRects.length; i < length; i++) {
            if (rightGroup.itemRects[i].contains(x, y)) {
                if (rightListeners != null && rightListeners.length > i && rightListeners[i] != null) {
                    rightListeners[i].onClick(MultiDrawableView.this);
                }
            }
        }
        return true;
    }

    /**
     * Same rule as checkTopClick for the bottom group.
     */
    public final boolean checkBottomClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 12061963)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 12061963);
        }
        if (bottomGroup != null && bottomGroup.bounds != null && bottomGroup.bounds.contains(x, y)) {
            if (touchedGroupIndex == BOTTOM) {
                return handleBottomClick(x, y);
            }
        }
        return false;
    }

    /**
     * Bottom-side counterpart of handleTopClick; it returns true once the group has items, whether
     * or not a listener ran.
     */
    public final boolean handleBottomClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 3552582)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 3552582);
        }
        if (bottomGroup == null || bottomGroup.itemRects == null || bottomGroup.itemRects.length == 0)
            return false;

        x = x - bottomGroup.bounds.left;
        y = y - bottomGroup.bounds.top;

        for (int i = 0, length = bottomGroup.itemRects.length; i < length; i++) {
            if (bottomGroup.itemRects[i].contains(x, y)) {
                if (bottomListeners != null && bottomListeners.length > i && bottomListeners[i] != null) {
                    bottomListeners[i].onClick(MultiDrawableView.this);
                }
            }
        }
        return true;
    }

    /**
     * Same rule as checkTopClick for the left group; onTouchUp checks this one first.
     */
    public final boolean checkLeftClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 9069475)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 9069475);
        }
        if (leftGroup != null && leftGroup.bounds != null && leftGroup.bounds.contains(x, y)) {
            if (touchedGroupIndex == LEFT) {
                return handleLeftClick(x, y);
            }
        }
        return false;
    }

    /**
     * Left-side counterpart of handleTopClick: the offset from bounds maps the point into
     * itemRects space before each listener lookup.
     */
    public final boolean handleLeftClick(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 11543938)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 11543938);
        }
        if (leftGroup == null || leftGroup.itemRects == null || leftGroup.itemRects.length == 0)
            return false;

        x = x - leftGroup.bounds.left;
        y = y - leftGroup.bounds.top;

        for (int i = 0, length = leftGroup.itemRects.length; i < length; i++) {
            if (leftGroup.itemRects[i].contains(x, y)) {
                if (leftListeners != null && leftListeners.length > i && leftListeners[i] != null) {
                    leftListeners[i].onClick(MultiDrawableView.this);
                }
            }
        }
        return true;
    }
}
