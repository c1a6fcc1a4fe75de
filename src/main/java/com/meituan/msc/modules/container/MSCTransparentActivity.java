/*
 * Transparent, full-screen MSCActivity that shows a page as a half-page sheet over the activity
 * that was last resumed before it. onCreate records that activity weakly and, after the root view
 * is posted, screenshots it into the bgImage view and shows a dim shadow that acts as back when
 * tapped. Once the screenshot is in place, the window is converted from translucent. finish slides
 * the content down by its own height while fading the shadow out, and calls the real finish only
 * when the slide ends, with window transitions disabled on both entry and exit.
 */
package com.meituan.msc.modules.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.common.utils.TransparentActivityHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.transition.PageTransitionUtils;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.lang.ref.WeakReference;

public class MSCTransparentActivity extends MSCActivity {

    static {
        PaladinFacade.recordId(2570299070019903737L);
    }

    /**
     * The hex identity hash in the tag lets log lines from separate instances be told apart.
     */
    public String logTag;
    /**
     * Weak, so this activity does not keep the previous one alive; get may return null once it is
     * collected.
     */
    public WeakReference<Activity> lastResumeActivity;

    public MSCTransparentActivity() {
        logTag = MSCTransparentActivity.class.getSimpleName() + "@" + Integer.toHexString(this.hashCode());
    }

    @Override
    public int getHalfPageHeight() {
        // The half-page height comes from the intent; customErrorViewLayout also uses it as the
        // error view's top margin.
        return HalfPageUtils.getHalfPageHeight(this, getIntent());
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void setupContentTransition(ViewGroup contentView) {
        PageTransitionUtils.applyTransition(contentView);
    }

    public final void setupShadow() {
        ColorDrawable drawable = new ColorDrawable(Color.BLACK);
        // Black at the configured alpha gives the dim overlay; finish later reads this
        // ColorDrawable's color to fade it out.
        drawable.setAlpha(MSCConfig.getShadowAlpha());
        View shadowView = findViewById(R.id.view_shadow);
        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setBackground(drawable);
            // Tapping the shadow around the sheet behaves like the back key; if the layout has no
            // view_shadow, no overlay is shown.
            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    public final void applyScreenshot(Bitmap screenshot) {
        if (screenshot == null) {
            MSCLogger.warn(logTag, "screenshot is null");
            return;
        }
        // A screenshot under 100 px on either side is ignored, so no background is shown and the
        // window is not converted.
        if (screenshot.getWidth() < 100 || screenshot.getHeight() < 100) {
            MSCLogger.warn(logTag, "screenshot size is too small");
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.bgImage);
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int width = ScreenUtils.getScreenWidth(this);
            layoutParams.width = width;
            // The height keeps the bitmap's aspect ratio at screen width, e.g. a 1080x2340 bitmap
            // on a 720 px wide screen gives 720 * (2340 / 1080) = 1560.
            layoutParams.height = (int) (width * ((float) screenshot.getHeight() / screenshot.getWidth()));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(screenshot);
            // Posted so it runs after the image has been set; the guard skips the window work if
            // the activity is finishing or destroyed by then.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    ScreenUtils.updateWindow(MSCTransparentActivity.this, getWindow());
                    ScreenUtils.convertFromTranslucent(MSCTransparentActivity.this);
                    MSCLogger.info(logTag, "convertFromTranslucent finish");
                }
            });
        } else {
            MSCLogger.info(logTag, "bgImage is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unless the rollback flag is set, the helper runs before super.onCreate.
        if (!MSCHornRollbackConfig.get().rollbackTransparentActivityFix) {
            TransparentActivityHelper.beforeCreate(this);
        }
        super.onCreate(savedInstanceState);
        // Read while this activity is still being created and not yet resumed.
        lastResumeActivity = new WeakReference<>(ActivityRecordManager.INSTANCE.getLastResumedActivity());
        MSCLogger.info(logTag, "onCreate lastResumeActivity", lastResumeActivity.get());
        View rootView = findViewById(R.id.msc_root);
        if (rootView != null) {
            // Posting delays the capture and the shadow until the root view's queued work runs;
            // the shadow is set up even when no screenshot is taken.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    captureScreenshot();

                    // 设置灰色背景
                    setupShadow();
                }
            });
        } else {
            MSCLogger.info(logTag, "rootView is null");
        }
    }

    public void captureScreenshot() {
        // Nothing is captured when no activity was recorded or it has been collected.
        if (lastResumeActivity != null) {
            Activity activity = lastResumeActivity.get();
            if (activity != null) {
                // Capture is asynchronous; failure is only logged, leaving the sheet without a
                // background image.
                ScreenUtils.captureActivityScreen(activity, new ScreenUtils.CaptureCallback() {
                    @Override
                    public void onFailed() {
                        MSCLogger.error(logTag, "captureActivityScreen failed", activity);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        applyScreenshot(bitmap);
                    }
                });
            }
        }
    }

    @Override
    public void customErrorViewLayout(View errorView) {
        super.customErrorViewLayout(errorView);
        // With the flag off, the error view is pushed down by the half-page height so it sits
        // inside the sheet.
        if (!MSCHornRollbackConfig.get().rollbackHalfDialog) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
            layoutParams.topMargin = getHalfPageHeight();
            errorView.setLayoutParams(layoutParams);

            // 半页高度超过全屏的一半时，利用 errorView 原来的 topMargin 来定位图标位置；否则，使用固定的 topMargin
            View logoView = errorView.findViewById(R.id.msc_load_failed_logo);
            // Half the screen height is computed by shifting, e.g. a 2400 px screen gives 1200, so
            // a 1400 px margin zeroes the logo's top margin while a 1000 px margin leaves it as
            // laid out.
            if (logoView != null && layoutParams.topMargin > (ScreenUtils.getScreenHeight() >> 1)) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
                lp.topMargin = 0;
                logoView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void overrideTransition() {
        // No window animation is used because the sheet runs its own slide animation in finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        // The first child of the content container is what slides; without a container or child,
        // finish falls through to an immediate super.finish.
        FrameLayout container = getContainerController().getContentContainer();
        if (container != null) {
            View animView = container.getChildAt(0);
            if (animView != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Moving from 0 to the view's own height slides it fully below its starting
                // position.
                ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(animView, "translationY", 0, animView.getHeight());
                translateYAnim.setDuration(MSCConfig.getHalfPageAnimationDuration());
                translateYAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // super.finish is named explicitly because calling finish here would start
                        // the animation again.
                        MSCTransparentActivity.super.finish();
                        overridePendingTransition(0, 0);
                    }
                });
                animatorSet.playTogether(translateYAnim);

                // 灰色背景渐出动画
                View shadowView = findViewById(R.id.view_shadow);
                if (shadowView != null) {
                    Drawable background = shadowView.getBackground();
                    if (background instanceof ColorDrawable) {
                        int color = ((ColorDrawable) background).getColor();
                        // The shadow fades from its current color to 0, fully transparent, over
                        // the same duration as the slide.
                        ObjectAnimator colorAnim = ObjectAnimator.ofObject(shadowView, "backgroundColor", new ArgbEvaluator(), color, 0);
                        colorAnim.setDuration(MSCConfig.getHalfPageAnimationDuration());
                        animatorSet.playTogether(colorAnim);
                    }
                }

                animatorSet.start();
                // Returning defers the real finish to the slide's end listener.
                return;
            }
        }
        super.finish();
    }
}
