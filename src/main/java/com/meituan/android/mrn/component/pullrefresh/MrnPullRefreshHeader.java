/*
 * A pull-to-refresh header view that grows a pull image as the user drags, swaps it for an
 * animated drawable once the drag passes a threshold, and shows a separate animated refreshing
 * image while a refresh runs. The constructor inflates the layout, loads the default drawables,
 * measures the threshold and calls e() to reset to the idle pull state. a(process) moves `state`
 * between STATE_PULL and STATE_RELEASE, c() switches to the refreshing look, and e() restores the
 * idle look. The setters load replacement drawables through loadDrawable and set visibility flags
 * that a(), c() and e() check. Almost every method first hands the call to
 * PatchProxy.accessDispatch when PatchProxy.isSupport reports true, skipping its own body.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.handmark.pulltorefresh.library.internal.b_2;
import com.rentenia.android.sellermp.R;
import com.meituan.android.mrn.util.MrnUriUtil;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.dio.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MrnPullRefreshHeader extends b_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two values `state` takes: STATE_PULL while the pull image is still growing,
     * STATE_RELEASE once the drag has reached pullThreshold.
     */
    public static int STATE_PULL = 1;
    public static int STATE_RELEASE = 2;

    public int state;

    public ImageView pullImage;
    public Drawable defaultPullDrawable;
    public ImageView refreshingImage;
    public Drawable refreshingDrawable;
    public Drawable pullDrawable;
    public TextView tipText;

    /**
     * Natural measured height of the pull image in pixels, set by measurePullImage; a() compares
     * the drag distance against it.
     */
    public int pullThreshold;
    /**
     * Intrinsic height of pullDrawable, used as the image height after the switch to the release
     * drawable.
     */
    public int pullImageHeight;

    /**
     * Mirror the last visibility passed to setPullImageVisibility and setFrameImageVisibility, so
     * later state changes do not re-show an image the caller hid.
     */
    public boolean pullImageVisible;
    public boolean frameImageVisible;

    /**
     * Once true, a() stops resizing the pull image and updatePullImageLayout keeps the caller's
     * drawable instead of restoring defaultPullDrawable.
     */
    public boolean customPullImage;

    @SuppressLint("NewApi")
    public MrnPullRefreshHeader(Context context) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9634531)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9634531);
            return;
        }

        pullImageVisible = true;
        frameImageVisible = true;
        customPullImage = false;

        // With `this` as root, inflate attaches the layout to this header and returns this header,
        // so headerView is this view.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.mrn_pull_refresh_header_loading_view), this);

        pullImage = headerView.findViewById(R.id.pull_to_refresh_image);

        // 下拉刷新提示图片（下拉时显示（随着下拉process逐渐显示） ，刷新时不显示）
        pullImage.setImageResource(PaladinFacade.recordResult(R.drawable.mrn_pull_new_image));
        // Kept so updatePullImageLayout can put the default image back after the release drawable
        // replaced it.
        defaultPullDrawable = pullImage.getDrawable();
        // Must run after the image is set, because pullThreshold comes from that image's measured
        // height.
        measurePullImage();

        // Loaded a second time from the same resource; a() shows it once the drag passes the
        // threshold.
        pullDrawable = getResources().getDrawable(PaladinFacade.recordResult(R.drawable.mrn_pull_new_image)); //安卓默认效果图

        // 默认的图片高度，用于松手后将默认图片替换成动画效果后调整高度使用
        pullImageHeight = pullDrawable.getIntrinsicHeight();


        refreshingImage = headerView.findViewById(R.id.refreshing_image);

        // default
        refreshingImage.setImageResource(PaladinFacade.recordResult(R.drawable.mrn_pulltorefresh_center_animation));
        refreshingDrawable = refreshingImage.getDrawable();

        tipText = headerView.findViewById(R.id.tipTextView);

        // Leaves the header in STATE_PULL with the refreshing image hidden and stopped.
        e();
    }

    /**
     * Changes the existing layout params in place, so the pull image must already have params from
     * inflation or updatePullImageLayout.
     */
    private void setPullImageHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, 16392544)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, 16392544);
            return;
        }
        ViewGroup.LayoutParams params= pullImage.getLayoutParams();
        params.height = height;
        pullImage.setLayoutParams(params);
    }


    /**
     * Runs only while the pull image is visible and not custom. In STATE_PULL it sets the image
     * height to the drag distance until the threshold is reached, then switches to the release
     * drawable; in STATE_RELEASE, dragging back to the threshold or below restores the pull
     * layout.
     */
    @Override
    public void a(float process) {
        if (PatchProxy.isSupport(new Object[]{process}, this, changeQuickRedirect, 977062)) {
            PatchProxy.accessDispatch(new Object[]{process}, this, changeQuickRedirect, 977062);
            return;
        }

        if (pullImageVisible && !customPullImage) {
            // process is the drag as a fraction of the threshold: with pullThreshold 63 and
            // process 0.5, realDistance is 31.5 and the image height becomes 31.
            float realDistance = process * pullThreshold;

            if (STATE_PULL == state) {
                // At process 1.0 the distance equals the threshold and the else branch runs. With
                // pullThreshold 0 every call lands there, since 0 < 0 fails.
                if (realDistance < pullThreshold) {
                    setPullImageHeight((int) realDistance);
                    tipText.setText("下拉刷新");
                } else {

                    // 显示最初的动画
                    RelativeLayout.LayoutParams loadingLayout = new RelativeLayout.LayoutParams(getLoadingViewWidth(), pullImageHeight);

                    // These new params carry no alignment rules, so the image loses its
                    // bottom/left alignment with the refreshing image until updatePullImageLayout
                    // adds them back.
                    pullImage.setLayoutParams(loadingLayout);
                    pullImage.setImageDrawable(pullDrawable);
                    controlAnimation(pullImage, true);

                    state = STATE_RELEASE;
                    tipText.setText("松手刷新");
                }
            } else if (STATE_RELEASE == state) {
                // stop and reset the animation
                if (realDistance <= pullThreshold) {
                    // reset layout params
                    updatePullImageLayout();

                    // Going back to STATE_PULL lets the next larger drag take the growing-height
                    // path again.
                    state = STATE_PULL;
                    tipText.setText("下拉刷新");
                }
            }
        }
    }

    @Override
    public void b() {

    }

    /**
     * Hides and stops the pull image, then shows and starts the refreshing image only if
     * setFrameImageVisibility last allowed it. The tip text changes to the refreshing message in
     * every case.
     */
    @Override
    public void c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10081955)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10081955);
            return;
        }

        if (pullImageVisible) {
            pullImage.setVisibility(View.INVISIBLE);
            controlAnimation(pullImage, false);

        }

        if (frameImageVisible) {
            refreshingImage.setVisibility(View.VISIBLE);
            controlAnimation(refreshingImage, true);
        }

        tipText.setText("正在刷新…");
    }

    @Override
    public void d() {}

    /**
     * Resets the header to STATE_PULL. Both animations are stopped whatever the visibility flags
     * are, so none is left running while hidden.
     */
    @Override
    public void e() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11384967)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11384967);
            return;
        }

        state = STATE_PULL;

        controlAnimation(pullImage, false);

        if (pullImageVisible) {
            // Rebuilds the small aligned layout and restores the default image and threshold
            // before the image is shown again.
            updatePullImageLayout();
            pullImage.setVisibility(View.VISIBLE);
        } else {
            pullImage.setVisibility(View.INVISIBLE);
        }

        // refreshingImage
        controlAnimation(refreshingImage, false);
        refreshingImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null for an empty string, an unknown resource name, an empty asset path or a failed
     * read. Exceptions are printed, not thrown.
     */
    public Drawable loadDrawable(String uriString, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{uriString, bundleName}, this, changeQuickRedirect, 7879175)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{uriString, bundleName}, this, changeQuickRedirect, 7879175);
        }
        if (TextUtils.isEmpty(uriString)) return null;

        Uri uri = Uri.parse(uriString);
        if (uri == null) return null;

        String realUrl = uri.toString();

        Drawable drawable = null;
        InputStream is = null;
        // A string with no scheme is treated as a drawable resource name; a resource id of 0 means
        // no match, and null is returned.
        if (TextUtils.isEmpty(uri.getScheme())) {
            // name without .png
            int resId = ResourceDrawableIdHelper.getInstance().getResourceDrawableId(getContext(), realUrl);
            if (resId > 0) {
                drawable = getResources().getDrawable(resId);
            }
        } else if (TextUtils.equals(uri.getScheme(), "asset")) {
            // read from asset folder
            String fileName = realUrl.length() > 7 ? realUrl.substring(7) : null;

            // substring(7) drops the seven characters of "asset:/", so "asset:/a.png" opens asset
            // "a.png". A string of seven characters or fewer yields null here.
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }

            try {
                is = getResources().getAssets().open(PaladinFacade.recordLoadedFile(fileName));
                drawable = Drawable.createFromStream(is, realUrl);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(is);
            }
        } else if (MrnUriUtil.canResolve(uri)) {
            try {
                is = MrnUriUtil.resolve(uri).openInputStream();
                drawable = Drawable.createFromStream(is, realUrl);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(is);
            }
        } else if (TextUtils.equals(uri.getScheme(), "file")) {
            try {
                is = Privacy.createContentResolver(getContext(), bundleName).openInputStream(uri);
                drawable = Drawable.createFromStream(is, realUrl);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return drawable;
    }

    /**
     * Acts only on AnimationDrawable; other drawables are left as they are.
     */
    public final void controlAnimation(ImageView imageView, boolean start) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Byte(start ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15141290)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Byte(start ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15141290);
            return;
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Stopping first makes start() play again from the beginning, because start() does
            // nothing on an animation that is already running.
            animationDrawable.stop();
            if (start) {
                animationDrawable.start();
            }
        }
    }

    /**
     * Gives the pull image a square of getLoadingViewWidth() by getLoadingViewHeight() pixels,
     * aligned to the bottom-left of the refreshing image.
     */
    public final void updatePullImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8293685)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8293685);
            return;
        }

        // make sure the height/width changes successfully
        RelativeLayout.LayoutParams loadingLayout = new RelativeLayout.LayoutParams(getLoadingViewWidth(), getLoadingViewHeight());
        loadingLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.refreshing_image);
        loadingLayout.addRule(RelativeLayout.ALIGN_LEFT, R.id.refreshing_image);
        pullImage.setLayoutParams(loadingLayout);

        // A custom drawable is kept and only rewound to frame 0. Otherwise the default drawable
        // comes back and pullThreshold is measured again from it.
        if (customPullImage) {
            // for animation
            Drawable drawable = pullImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } else {
            // set the image and calculate the height again for layout params
            pullImage.setImageDrawable(defaultPullDrawable);
            measurePullImage();
        }
    }

    /**
     * If loading fails and returns null, the current refreshing drawable stays in place.
     */
    public void setRefreshingImage(String url, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{url, bundleName}, this, changeQuickRedirect, 3674176)) {
            PatchProxy.accessDispatch(new Object[]{url, bundleName}, this, changeQuickRedirect, 3674176);
            return;
        }

        Drawable drawable = loadDrawable(url, bundleName);

        if (drawable != null) {
            refreshingDrawable = drawable;
            refreshingImage.setImageDrawable(refreshingDrawable);
        }
    }

    /**
     * Replaces both the default and the release drawable. Unlike setPullImageDrawable, it leaves
     * customPullImage unchanged, so a() keeps resizing the image.
     */
    public void setPullImage(String url, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{url, bundleName}, this, changeQuickRedirect, 7364601)) {
            PatchProxy.accessDispatch(new Object[]{url, bundleName}, this, changeQuickRedirect, 7364601);
            return;
        }
        Drawable drawable = loadDrawable(url, bundleName);

        if (drawable != null) {
            defaultPullDrawable = drawable;
            pullDrawable = defaultPullDrawable;
            // During release only the release height is refreshed; otherwise the threshold is
            // measured again from the new image.
            if (state == STATE_RELEASE) {
                pullImage.setImageDrawable(pullDrawable);
                pullImageHeight = pullDrawable.getIntrinsicHeight();
            } else {
                pullImage.setImageDrawable(pullDrawable);
                measurePullImage();
            }
        }
    }

    /**
     * If the image has no layout params yet, the default 21dp square stands in for them.
     */
    public final void measurePullImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15904480)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15904480);
            return;
        }

        ViewGroup.LayoutParams lp = pullImage.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(getLoadingViewWidth(), getLoadingViewHeight());
        }

        // The width is fixed to the layout width, but the height mode is UNSPECIFIED, so the image
        // reports the height it wants at that width.
        int widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.UNSPECIFIED);
        pullImage.measure(widthSpec, heightSpec);
        // For example, a 100×300 px drawable scaled to a 63 px width might measure about 189 px,
        // which becomes the threshold that a() works against.
        pullThreshold = pullImage.getMeasuredHeight();
    }

    @Override
    public void setFrameImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 14025670)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 14025670);
            return;
        }

        // INVISIBLE and GONE both clear the flag, so c() will then leave the refreshing image
        // hidden.
        if (visibility == View.VISIBLE) {
            frameImageVisible = true;
        } else {
            frameImageVisible = false;
        }

        refreshingImage.setVisibility(visibility);
    }

    @Override
    public void setFrameImageBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 5383992)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 5383992);
            return;
        }
        refreshingImage.setImageDrawable(drawable);
    }

    @Override
    public void setPullImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 8711706)) {
            PatchProxy.accessDispatch(new Object[]{drawable},  this, changeQuickRedirect, 8711706);
            return;
        }

        // A null drawable is ignored and does not set customPullImage.
        if (drawable != null) {
            customPullImage = true;
            pullImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void setPullImageVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 14996219)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 14996219);
            return;
        }

        // Any value other than VISIBLE clears the flag, which stops a() from resizing and makes
        // e() keep the image hidden.
        if (visibility == View.VISIBLE) {
            pullImageVisible = true;
        } else {
            pullImageVisible = false;
        }
        pullImage.setVisibility(visibility);
    }

    public void setTipVisible(boolean tipVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(tipVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11547353)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(tipVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11547353);
            return;
        }

        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        if (tipVisible) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 21dp converted to pixels for the current screen density, such as 63 px at density 3.0.
     */
    private int getLoadingViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2389701)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2389701);
        }

        return (int) PixelUtil.toPixelFromDIP(21);
    }

    /**
     * The same 21dp as the height, so the default pull image area is square.
     */
    private int getLoadingViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11501448)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11501448);
        }

        return (int) PixelUtil.toPixelFromDIP(21);
    }
}
