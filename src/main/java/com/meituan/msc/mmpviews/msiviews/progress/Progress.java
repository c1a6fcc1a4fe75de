/*
 * A horizontal progress bar with an optional percentage label to its right, configured from
 * ProgressParam. initView takes the event dispatcher and view id, then initView and
 * updateComponentView both run updateProperties. updateParams merges each present, valid param
 * field into the view's own fields and raises one of three dirty flags, for layout, style or
 * animation; updateProperties then applies only the flagged groups and clears their flags. All
 * flags start true, so the first call applies the bar height and drawables. When active is set, a
 * ValueAnimator moves the bar and label frame by frame and dispatches onActiveEnd when it
 * completes.
 */
package com.meituan.msc.mmpviews.msiviews.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.util.ColorUtils;
import com.meituan.msi.util.DensityUtils;
import com.meituan.msi.util.FontWeightUtils;

@MsiComponent(property = ProgressParam.class, name = "MSIProgress", docName = "MSIProgress")
public class Progress extends LinearLayout implements IMsiComponent<ProgressParam> {
    /**
     * percent is the last committed value and the start of a backwards animation; nextPercent is
     * the target, kept within 0..100.
     */
    private int percent = 0;
    private int nextPercent = 0;
    private ProgressBar progressBar;
    private LayoutParams progressLayoutParams;
    private GradientDrawable backgroundDrawable;
    private GradientDrawable progressLowDrawable;
    private TextView infoLabel;
    private EventDispatcher eventDispatcher;
    private ValueAnimator progressAnimator;

    private boolean showInfo = false;
    private float progressBorderRadius = 0;
    /**
     * strokeWidth is in dp, duration is milliseconds per percent point, and progressFontSize is in
     * sp.
     */
    public int strokeWidth = 6;
    public int activeColor = 0xFF09BB07;
    public int progressBackgroundColor = 0xFFebebeb;
    public boolean active = false;
    public String activeMode = "backwards";
    public long duration = 30;
    public int color = 0xFF000000;
    public int progressFontSize = 16;
    public String fontStyle;
    public String fontFamily;
    public String fontWeight;

    static {
        PaladinFacade.recordId(6364681085937569614L);
    }

    public Progress(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The view fills its parent and centers its children in one row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        initProgressBar(context);
        initInfoLabel(context);
    }

    private void initInfoLabel(Context context) {
        infoLabel = new TextView(context);
        infoLabel.setVisibility(GONE);
        infoLabel.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dpToPx(5.0F), params.topMargin, params.rightMargin, params.bottomMargin);
        params.gravity = Gravity.CENTER;
        infoLabel.setLayoutParams(params);
        addView(infoLabel);
    }

    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Width 0 with weight 1 lets the bar take all width the label does not use; height is
        // strokeWidth in dp.
        progressLayoutParams = new LayoutParams(0, DensityUtils.dpToPx(strokeWidth), 1.0F);
        progressLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressLayoutParams);
        backgroundDrawable = new GradientDrawable();
        progressLowDrawable = new GradientDrawable();
        addView(progressBar);
    }

    private boolean progressLayoutParamsChanged = true;
    private boolean progressStyleChanged = true;
    private boolean progressAnimationChanged = true;

    private void updateParams(ProgressParam param) {
        if (param == null) {
            return;
        }
        // Only 0..100 is accepted; a missing or out-of-range percent keeps the current target. A
        // fractional value is truncated, e.g. 42.7 becomes 42.
        if (param.percent != null && param.percent >= 0 && param.percent <= 100 && param.percent != nextPercent) {
            nextPercent = param.percent.intValue();
            progressAnimationChanged = true;
        }
        if (param.showInfo != null) {
            showInfo = param.showInfo;
        }
        // Parsed with the current width as the fallback; a result of 0 or less is ignored.
        int tstrokeWidth = (int) FontWeightUtils.parseFloat(param.strokeWidth, strokeWidth);
        if (strokeWidth != tstrokeWidth && tstrokeWidth > 0) {
            strokeWidth = tstrokeWidth;
            progressLayoutParamsChanged = true;
        }
        // progressColor is a fallback for activeColor: given alone it becomes the active color;
        // given with activeColor, activeColor wins; with neither, the color stays.
        int defaultColor = ColorUtils.parseColor(param.progressColor, activeColor);
        int tActiveColor = ColorUtils.parseColor(param.activeColor, defaultColor);
        if (activeColor != tActiveColor) {
            activeColor = tActiveColor;
            progressStyleChanged = true;
        }
        // In dp, shared by the background and progress layers.
        float tprogressBorderRadius = FontWeightUtils.parseFloat(param.progressBorderRadius, progressBorderRadius);
        if (tprogressBorderRadius != progressBorderRadius) {
            progressBorderRadius = tprogressBorderRadius;
            progressStyleChanged = true;
        }
        int tprogressBackgroundColor = ColorUtils.parseColor(param.progressBackgroundColor, progressBackgroundColor);
        if (tprogressBackgroundColor != progressBackgroundColor) {
            progressBackgroundColor = tprogressBackgroundColor;
            progressStyleChanged = true;
        }
        if (param.active != null && this.active != param.active) {
            this.active = param.active;
            progressAnimationChanged = true;
        }
        if (param.activeMode != null && !TextUtils.equals(this.activeMode, param.activeMode)) {
            this.activeMode = param.activeMode;
            progressAnimationChanged = true;
        }
        // Must be positive; it is stored as a long, so 12.5 becomes 12.
        if (param.duration != null && param.duration > 0 && this.duration != param.duration.floatValue()) {
            this.duration = param.duration.longValue();
            progressAnimationChanged = true;
        }
        // Color and font size are re-parsed on every call with the current value as the fallback
        // and raise no flag; they show when updateText next runs, and a size of 0 falls back to
        // 16.
        color = FontWeightUtils.parseInt(param.color, color);
        progressFontSize = FontWeightUtils.parseInt(param.progressFontSize, progressFontSize);
        if (progressFontSize == 0) {
            progressFontSize = 16;
        }
        // A null param field leaves the previous font setting in place.
        if (param.fontStyle != null) {
            this.fontStyle = param.fontStyle;
        }
        if (param.fontFamily != null) {
            this.fontFamily = param.fontFamily;
        }
        if (param.fontWeight != null) {
            this.fontWeight = param.fontWeight;
        }
    }

    /**
     * duration is milliseconds per percent point crossed. Example: duration 30, percent 40 and
     * nextPercent 70 run 40 to 70 in 900 ms in backwards mode; in forwards mode the bar restarts
     * at 0 and runs to 70 over 2100 ms. Any activeMode other than "forwards" behaves as backwards.
     */
    private void updateProgressAnimation() {
        int start = 0;
        final long finalDuration;
        if (TextUtils.equals(activeMode, "forwards")) {
            start = 0;
            finalDuration = duration * nextPercent;
        } else {
            start = percent;
            finalDuration = duration * Math.abs(nextPercent - start);
        }
        // Listeners are removed first because cancel calls onAnimationEnd, which would otherwise
        // dispatch onActiveEnd for the interrupted run.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, nextPercent);
        progressAnimator = animator;
        animator.setDuration(finalDuration);
        // Bar and label are set together each frame so the text follows the animated value.
        animator.addUpdateListener(animation -> {
                    int value = (Integer) animation.getAnimatedValue();
                    progressBar.setProgress(value);
                    updateText(String.valueOf(value));
                }
        );
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent("onActiveEnd", null);
                }
            }
        });
        animator.start();
    }

    /**
     * Builds a fresh two-layer drawable: the background color, and the active color wrapped in a
     * ClipDrawable that reveals it from the left. The layer ids are how ProgressBar finds the
     * background and the layer whose level tracks progress.
     */
    private void updateProgressStyle() {
        backgroundDrawable.setColor(progressBackgroundColor);
        backgroundDrawable.setCornerRadius(DensityUtils.dpToPx(progressBorderRadius));
        progressLowDrawable.setColor(activeColor);
        progressLowDrawable.setCornerRadius(DensityUtils.dpToPx(progressBorderRadius));
        ClipDrawable clipDrawable = new ClipDrawable(progressLowDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] progressArray = {backgroundDrawable, clipDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(progressArray);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
    }

    /**
     * Hides the label when showInfo is false. Otherwise the typeface steps run in order, each
     * replacing the last: weight, then fontStyle, then fontFamily at NORMAL. So fontWeight 700
     * plus fontStyle "italic" ends italic, not bold italic.
     */
    private void updateText(String text) {
        if (!showInfo) infoLabel.setVisibility(GONE);
        else {
            infoLabel.setText(text + '%');
            infoLabel.setVisibility(VISIBLE);
            if (fontWeight != null) {
                float value = FontWeightUtils.parseFloat(fontWeight, 400);
                // Maps numeric weights to two levels: 500 and up is bold; the field keeps the
                // original value.
                String weightStyle;
                if (value >= 500) {
                    weightStyle = "bold";
                } else {
                    weightStyle = "normal";
                }
                updateFontWeightOrStyle(weightStyle);
            }
            if (fontStyle != null) {
                updateFontWeightOrStyle(fontStyle);
            }
            if (fontFamily != null) {
                infoLabel.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
            }
            // TextView.setTextSize(float) takes sp.
            infoLabel.setTextSize(progressFontSize);
            infoLabel.setTextColor(color);
        }
    }

    /**
     * Any other string, such as "oblique", leaves the typeface unchanged.
     */
    private void updateFontWeightOrStyle(String fontWeightStyle) {
        switch (fontWeightStyle) {
            case "bold":
                infoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case "italic":
                infoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            case "normal":
                infoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
    }

    public void updateProperties(ProgressParam param) {
        updateParams(param);
        if (progressLayoutParamsChanged) {
            progressLayoutParams.height = DensityUtils.dpToPx(strokeWidth);
            progressBar.setLayoutParams(progressLayoutParams);
            progressLayoutParamsChanged = false;
        }
        // The else branch runs whenever active is false or no animation field changed; the bar and
        // label then jump straight to the target.
        if (active && progressAnimationChanged) {
            updateProgressAnimation();
            progressAnimationChanged = false;
        } else {
            progressBar.setProgress(nextPercent);
            updateText(String.valueOf(this.nextPercent));
        }
        // Committed right away, even while an animation runs, so the next backwards animation
        // starts from this target, not from the displayed value.
        percent = nextPercent;
        if (progressStyleChanged) {
            updateProgressStyle();
            progressStyleChanged = false;
        }
    }

    @Override
    public View initView(String viewId, String elementName, ProgressParam param, ComponentContext componentContext) {
        // viewId must parse as an int, or Integer.parseInt throws NumberFormatException before any
        // property is applied.
        eventDispatcher = componentContext.getEventDispatcher();
        setId(Integer.parseInt(viewId));
        updateProperties(param);
        return this;
    }

    @Override
    public boolean updateComponentView(String viewId, String elementName, ProgressParam property) {
        updateProperties(property);
        return true;
    }
}
