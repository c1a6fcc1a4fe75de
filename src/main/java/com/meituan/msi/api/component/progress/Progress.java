/*
 * Native progress-bar component registered as MSIProgress, laid out horizontally as a weighted
 * ProgressBar with an optional percentage label to its right. initView and updateComponentView
 * both pass the incoming ProgressParam to updateProperties. That method merges the param into
 * fields via updateParams, then applies only the parts flagged as changed: bar height, the
 * animated or immediate value, and the drawable style. Three dirty flags start true, so the first
 * update applies everything, and each flag is cleared after its step. When active, a ValueAnimator
 * steps the bar and label and sends onActiveEnd through the dispatcher captured in initView.
 */
package com.meituan.msi.api.component.progress;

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
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.util.ColorUtils;
import com.meituan.msi.util.DensityUtils;
import com.meituan.msi.util.FontWeightUtils;

@MsiComponent(name = "MSIProgress", property = ProgressParam.class, docName = "MSIProgress")
public class Progress extends LinearLayout implements IMsiComponent<ProgressParam> {
    //进度条最新百分比
    private int nextPercent;
    //记录当前进度条显示百分比
    private int percent = 0;
    //设置是否在进度条右侧显示进度条百分比
    private boolean showInfo = false;
    private ProgressBar progressBar;
    private TextView infoLabel;
    private GradientDrawable progressLowDrawable;
    private GradientDrawable backgroundDrawable;
    private EventDispatcher eventDispatcher;
    //进度条高度，默认6dp
    public int strokeWidth = 6;
    //进度条已选择边框半径，默认0dp
    private float progressBorderRadius = 0;
    //已选择进度条的颜色
    public int activeColor = 0xFF09BB07;
    //进度条背景色，默认0xFFEBEBEB
    public int progressBackgroundColor = 0xFFEBEBEB;
    //值为 true 时，进度条从上次的百分比开始动画，值为 false 时，进度条马上变为对应百分比
    public boolean active = false;
    /**
     * "forwards" animates from 0, and any other value, including this default, animates from the
     * last target percent.
     */
    public String activeMode = "backwards";
    /**
     * Milliseconds per percentage point of travel; updateProgressAnimation multiplies it by the
     * distance moved.
     */
    public long duration = 30;
    //颜色
    public int color = 0xFF000000;
    //字体大小，默认16
    public int progressFontSize = 16;
    //字体样式,可选值：normal，italic
    public String fontStyle;
    //字体粗细，可选值：normal, bold
    public String fontWeight;
    public String fontFamily;

    private LayoutParams progressLayoutParams;
    /**
     * Kept so a later update can detach its listeners and cancel it before starting a new one.
     */
    private ValueAnimator progressAnimator;

    /**
     * Start true so the first updateProperties call sizes, sets and styles the bar.
     */
    private boolean progressLayoutParamsChanged = true;
    private boolean progressStyleChanged = true;
    private boolean progressAnimationChanged = true;

    static {
        PaladinFacade.recordId(3572295254393352431L);
    }

    public Progress(Context context) {
        super(context);
        init(context);
    }


    /**
     * The progress bar is added before the label, so the label sits to its right.
     */
    private void init(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER);

        initProgressBar(context);
        initInfoLabel(context);
    }

    private void initInfoLabel(Context context) {
        infoLabel = new TextView(context);
        // Stays hidden until updateText runs with showInfo set.
        infoLabel.setVisibility(GONE);
        infoLabel.setGravity(Gravity.CENTER);
        LayoutParams infoLabelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoLabelLayoutParams.setMarginStart(DensityUtils.dp2px(5));
        infoLabelLayoutParams.gravity = Gravity.CENTER;
        infoLabel.setLayoutParams(infoLabelLayoutParams);
        addView(infoLabel);
    }


    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Width 0 with weight 1 gives the bar all horizontal space the label leaves; the height is
        // strokeWidth in dp.
        progressLayoutParams = new LayoutParams(0, DensityUtils.dp2px(strokeWidth), 1);
        progressLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressLayoutParams);
        // Created once and recoloured by updateProgressStyle on each style change.
        backgroundDrawable = new GradientDrawable();
        progressLowDrawable = new GradientDrawable();
        addView(progressBar);
    }

    /**
     * Unknown values leave the typeface as is; each matching value replaces the label's typeface.
     */
    private void updateFontWeightOrStyle(String fontWeightOrStyle) {
        switch (fontWeightOrStyle) {
            case "normal":
                infoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case "bold":
                infoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case "italic":
                infoLabel.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
        }
    }

    /**
     * Only merges values into fields and raises dirty flags; a null param changes nothing.
     */
    private void updateParams(ProgressParam param) {
        if (param == null) {
            return;
        }

        // Only 0 to 100 is accepted. The Float is compared numerically with the int, so 42.7
        // differs from 42, is stored as 42 and still flags the animation.
        if (param.percent != null && param.percent >= 0 && param.percent <= 100 && param.percent != nextPercent) {
            nextPercent = param.percent.intValue();
            progressAnimationChanged = true;
        }
        if (param.showInfo != null) {
            showInfo = param.showInfo.booleanValue();
        }
        // The current width is passed as the fallback and the result is truncated to int; results
        // of 0 or less are ignored.
        int strokeWidth = (int) FontWeightUtils.parseFloat(param.strokeWidth, this.strokeWidth);
        if (this.strokeWidth != strokeWidth && strokeWidth > 0) {
            this.strokeWidth = strokeWidth;
            progressLayoutParamsChanged = true;
        }
        // progressColor is parsed first and activeColor on top of it, so activeColor wins when
        // both are given.
        int activeColor = ColorUtils.parseColor(param.progressColor, this.activeColor);
        activeColor = ColorUtils.parseColor(param.activeColor, activeColor);
        if (this.activeColor != activeColor) {
            this.activeColor = activeColor;
            progressStyleChanged = true;
        }
        float progressBorderRadius = FontWeightUtils.parseFloat(param.progressBorderRadius, this.progressBorderRadius);
        if (progressBorderRadius != this.progressBorderRadius) {
            this.progressBorderRadius = progressBorderRadius;
            progressStyleChanged = true;
        }
        int progressBackgroundColor = ColorUtils.parseColor(param.progressBackgroundColor, this.progressBackgroundColor);
        if (progressBackgroundColor != this.progressBackgroundColor) {
            this.progressBackgroundColor = progressBackgroundColor;
            progressStyleChanged = true;
        }
        if (param.active != null && this.active != param.active.booleanValue()) {
            this.active = param.active.booleanValue();
            progressAnimationChanged = true;
        }
        if (param.activeMode != null && !TextUtils.equals(this.activeMode, param.activeMode)) {
            this.activeMode = param.activeMode;
            progressAnimationChanged = true;
        }
        // Must be positive; longValue truncates, so 30.9 is stored as 30.
        if (param.duration != null && param.duration > 0 && this.duration != param.duration.floatValue()) {
            this.duration = param.duration.longValue();
            progressAnimationChanged = true;
        }

        // Text settings have no dirty flag and are applied whenever updateText runs.
        color = ColorUtils.parseColor(param.color, color);
        progressFontSize = FontWeightUtils.parseInt(param.progressFontSize, progressFontSize);
        // A font size of 0 falls back to 16.
        if (progressFontSize == 0) {
            progressFontSize = 16;
        }
        if (param.fontStyle != null) {
            fontStyle = param.fontStyle;
        }
        if (param.fontFamily != null) {
            fontFamily = param.fontFamily;
        }
        if (param.fontWeight != null) {
            fontWeight = param.fontWeight;
        }
    }

    /**
     * Example: with duration 30, moving from 20 to 70 in the default mode runs 20→70 over 30×50 =
     * 1500 ms, while "forwards" runs 0→70 over 30×70 = 2100 ms.
     */
    private void updateProgressAnimation() {
        int backwards = 0;
        long duration = 0;
        if (TextUtils.equals(activeMode, "forwards")) {
            //开始值从0 -> nextPercent
            backwards = 0;
            duration = this.duration * nextPercent;
        } else {
            backwards = percent;
            duration = this.duration * Math.abs(nextPercent - percent);
        }
        // Listeners are removed before cancel because cancel ends the animation and would
        // otherwise fire onActiveEnd for the dropped run.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // The range may descend, for example from 70 down to 30.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(backwards, nextPercent);
        progressAnimator = valueAnimator;
        valueAnimator.setDuration(duration);
        // Each frame sets both the bar and the label, so the shown percentage follows the
        // animation.
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int p = (int) valueAnimator1.getAnimatedValue();
            progressBar.setProgress(p);
            updateText(String.valueOf(p));
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onActiveEnd carries no payload and is sent only if initView has captured a
                // dispatcher.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent("onActiveEnd", null);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * The ProgressBar sets the level of the layer tagged android.R.id.progress, and the
     * ClipDrawable shows a matching share from the left. At 40, the left 40% shows activeColor
     * over the background colour.
     */
    private void updateProgressStyle() {
        backgroundDrawable.setColor(progressBackgroundColor);
        backgroundDrawable.setCornerRadius(DensityUtils.dp2px(progressBorderRadius));
        progressLowDrawable.setColor(activeColor);
        progressLowDrawable.setCornerRadius(DensityUtils.dp2px(progressBorderRadius));
        // A new clip and layer wrapper is built each time around the same two GradientDrawables.
        ClipDrawable clipDrawable = new ClipDrawable(progressLowDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, clipDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
    }

    /**
     * Hides the label when showInfo is off; otherwise it sets text such as "42%" and reapplies all
     * text styling.
     */
    private void updateText(String percent) {
        if (!showInfo) {
            infoLabel.setVisibility(GONE);
            return;
        }
        infoLabel.setText(percent + "%");
        infoLabel.setVisibility(VISIBLE);
        if (fontWeight != null) {
            // "bold" and numeric weights of 500 and above map to bold and the rest to normal. The
            // result is stored back into fontWeight.
            fontWeight = "bold".equals(fontWeight) || FontWeightUtils.parseFloat(fontWeight, 400) >= 500 ? "bold" : "normal";
            updateFontWeightOrStyle(fontWeight);
        }
        // Applied after the weight, so a matching fontStyle replaces the weight's typeface, and
        // fontFamily, if set, replaces both.
        if (fontStyle != null) {
            updateFontWeightOrStyle(fontStyle);
        }
        if (fontFamily != null) {
            infoLabel.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }
        // The single-argument setTextSize interprets the value in sp.
        infoLabel.setTextSize(progressFontSize);
        infoLabel.setTextColor(color);

    }


    /**
     * Steps run in a fixed order: merge, height, value, then style.
     */
    public void updateProperties(ProgressParam param) {
        updateParams(param);

        if (progressLayoutParamsChanged) {
            progressLayoutParams.height = DensityUtils.dp2px(strokeWidth);
            progressBar.setLayoutParams(progressLayoutParams);
            progressLayoutParamsChanged = false;
        }
        // The bar animates only when active is on and an animation field changed; otherwise it
        // jumps straight to nextPercent, even when active.
        if (active && progressAnimationChanged) {
            updateProgressAnimation();
            progressAnimationChanged = false;
        } else {
            progressBar.setProgress(nextPercent);
            updateText(String.valueOf(nextPercent));
        }
        // Records the target as soon as the animation starts, so the next default-mode animation
        // starts from this target.
        percent = nextPercent;
        if (progressStyleChanged) {
            updateProgressStyle();
            progressStyleChanged = false;
        }
    }

    @Override
    public View initView(String id, String type, ProgressParam property, MsiContext context) {
        eventDispatcher = context.getEventDispatcher();
        // The component id must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        setId(Integer.parseInt(id));
        updateProperties(property);
        return this;
    }

    @Override
    public boolean updateComponentView(String id, String type, ProgressParam property) {
        // Always reports success.
        updateProperties(property);
        return true;
    }
}
