/*
 * Renders a slider component as a horizontal row: a SeekBar that fills the width and, when
 * showValue is on, a text label after it showing the value. initView and updateComponentView both
 * run updateProperties. There, updateParams copies each supplied, valid field from MSISliderParam
 * and raises the sliderChanged and showValueChanged dirty flags, then updateSlider and
 * updateInfoLabel redraw only the dirtied parts and clear the flags. The SeekBar works in integer
 * progress units from 0 to sliderRealLength. These map linearly onto min..max and are snapped to
 * multiples of step above min. User drags emit "onChanging" on each move and "onChange" on
 * release, each carrying the value as a string formatted to step's decimal places.
 */
package com.meituan.msc.mmpviews.msiviews.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.mmpviews.util.ColorParser;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.util.ColorUtils;
import com.meituan.msi.util.DensityUtils;
import com.meituan.msi.util.FontWeightUtils;

import org.json.JSONObject;

import java.util.Locale;

@MsiComponent(name = "MSISlider", property = MSISliderParam.class, docName = "MSISlider")
public class MSISlider extends LinearLayout implements IMsiComponent<MSISliderParam>,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Written as 10e-8, i.e. 1e-7; it is the tolerance for treating a value as reaching max, a
     * step as zero, and, with SCALE, a bound as zero or negative.
     */
    public static final double EPS = 10e-8;
    /**
     * Multiplies min and max before the EPS test in updateValueWidth, so that test is true for
     * bounds below about 1e-13.
     */
    public static final int SCALE = 1000000;
    private SeekBar slider;
    private LayerDrawable layerDrawable;
    private Drawable progressDrawable;
    private Drawable backgroundDrawable;
    private TextView infoLabel;
    private EventDispatcher eventDispatcher;
    /**
     * Both start true, so the first updateProperties call applies every default even when the
     * param supplies nothing.
     */
    private boolean sliderChanged = true;
    private boolean showValueChanged = true;

    public double min = 0;
    public double max = 100;
    /**
     * max - min, recomputed by updateSlider and used to convert between progress units and values.
     */
    public double realLength = 100;
    /**
     * For steps below 1 this is realLength times 10^d, where d is the digits after step's dot;
     * otherwise it is realLength truncated to an int. Example: min 0, max 10, step 0.5 gives 100
     * units of 0.1 each.
     */
    public int sliderRealLength = 100;
    public double step = 1;
    public boolean disabled = false;
    public double value = 0;
    /**
     * Value requested by the last param, snapped to step in updateSlider; updateInfoLabel shows
     * this, not value, after a property update.
     */
    public double initValue = 0;

    public int sliderBackgroundColor = ColorUtils.parseColor("#e9e9e9");
    public int activeColor = ColorUtils.parseColor("#1aad19");

    // Thumb defaults: size and color
    public int blockSize = 28;
    public int blockColor = ColorUtils.parseColor("#ffffff");

    // Value display settings
    public boolean showValue = false;
    public int color = ColorUtils.parseColor("#8b8b8b");
    /**
     * Applied to the label in pixels, not sp, through COMPLEX_UNIT_PX.
     */
    public int fontSize = 16;
    public String fontStyle;
    public String fontFamily;
    public String fontWeight;


    // Constants
    public static final int BLOCK_DEFAULT_MAX_SIZE = 28;
    public static final int BLOCK_DEFAULT_MIN_SIZE = 12;
    /**
     * Extra pixels on the thumb bitmap's side beyond the circle's diameter; the circle is drawn
     * centered, leaving 1.5 px on each side.
     */
    public static final int THUMB_CIRCLE_MARGIN = 3;

    // Custom drawable related
    public Paint innerPaint = new Paint();
    /**
     * Reused across updateThumbStyle calls; each call points it at a fresh bitmap.
     */
    public Canvas canvas = new Canvas();

    static {
        PaladinFacade.recordId(-5633501468220118848L);
    }

    public MSISlider(Context context) {
        super(context);
        init(context);
    }

    /**
     * Measures with a new Paint that copies only the label's pixel text size, so the label's
     * typeface plays no part; the width is rounded up to whole pixels.
     */
    private int calculateTextWidth(String text) {
        float fontSize = infoLabel.getTextSize();
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        float width = paint.measureText(text);

        // Return the width as an integer (rounded up)
        return (int) Math.ceil(width);
    }

    /**
     * Uses as many decimals as String.valueOf(stepPrecision) shows after its dot, then strips
     * trailing zeros and a bare trailing dot. Example: step 0.5 gives one decimal, so 3.0 becomes
     * "3.0", then "3"; step 1 prints as "1.0", so 7 becomes "7". Locale.US keeps the separator a
     * dot so the regexes match it.
     */
    private String formatNumberToStepPrecision(double num, double stepPrecision) {
        String step = String.valueOf(stepPrecision);
        int decimalPlaces = 0;
        if (step.contains(".")) {
            decimalPlaces = step.length() - step.indexOf(".") - 1;
        }

        // Format the number to the specified number of decimal places without scientific notation
        return String.format(Locale.US, "%." + decimalPlaces + "f", num)
                .replaceAll("0+$", "")
                .replaceAll("\\.$", "");
    }


    /**
     * A step of 1 prints as "1.0" and so yields 1, but updateSlider uses the count only for steps
     * below 1.
     */
    private int getDecimalPlaces(double scale) {
        String scaleString = String.valueOf(scale);
        int dotIndex = scaleString.indexOf('.');
        if (dotIndex < 0) {
            return 0;
        }
        return scaleString.length() - dotIndex - 1;
    }


    /**
     * Ties go to a, then b. Example: "0", "100", "0" gives "100".
     */
    private String getMaxLengthStr(String a, String b, String c) {
        int maxLength = Math.max(Math.max(a.length(), b.length()), c.length());
        if (a.length() == maxLength) {
            return a;
        } else if (b.length() == maxLength) {
            return b;
        } else {
            return c;
        }
    }


    /**
     * The SeekBar is added here; the label is added later, after it, once showValue is on.
     */
    private void init(Context context) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        initSlider(context);
    }

    /**
     * Creates the label at most once, hidden; updateInfoLabel makes it visible.
     */
    private void initInfoLabel(Context context) {
        if (infoLabel != null) {
            return;
        }
        infoLabel = new TextView(context);
        infoLabel.setSingleLine(true);
        infoLabel.setVisibility(GONE);
        infoLabel.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        infoLabel.setLayoutParams(layoutParams);
        this.addView(infoLabel);
    }


    /**
     * Width 0 with weight 1 gives the SeekBar all space the label leaves. The progress and
     * background layers are fetched once so updateSlider can tint them; the cast requires the
     * default progress drawable to be a LayerDrawable.
     */
    private void initSlider(Context context) {
        slider = new SeekBar(context);
        LayoutParams layoutParams =
                new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);  // Weight: 1
        slider.setLayoutParams(layoutParams);
        slider.setMax(sliderRealLength);
        slider.setOnSeekBarChangeListener(this);

        layerDrawable = (LayerDrawable) slider.getProgressDrawable();
        progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
        updateThumbStyle();
        this.addView(slider);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Adding and subtracting min cancel, leaving min + round(offset / step) * step. Example:
        // min 0, max 10, step 0.5, 100 units: progress 37 gives 3.7, which is 7.4 steps, rounded
        // to 7, so value 3.5.
        value = (double)progress / (double)sliderRealLength * realLength;
        // Adjust the real value's precision using 'step'
        value = value + min;
        value = Math.round((value - min) / step) * step;
        value = value + min;

        // In that example 3.5 maps back to progress 35, so the thumb jumps from 37 to 35.
        int curProgress = (int) Math.round((value - min) / realLength * (double)sliderRealLength);
        if (curProgress != progress) {
            slider.setProgress(curProgress);
        }

        if (eventDispatcher != null) {
            try {
                // A value rounded past max is also reported as max: with min 0, max 11 and step 3,
                // progress 11 gives 3.67 steps, rounded to 4, i.e. 12, and the event sends "11".
                double modifyValue = value;
                // Snap to max when the value is within EPS of it
                if (max - value < EPS) {
                    modifyValue = max;
                }
                String maxStr = formatNumberToStepPrecision(modifyValue, step);
                JSONObject dataMsg = new JSONObject();
                dataMsg.put("value", maxStr);
                eventDispatcher.dispatchEvent("onChanging", dataMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Does nothing until the label has been created.
        updateValueText(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (eventDispatcher != null) {
            try {
                double modifyValue = value;
                // Snap to max when the value is within EPS of it
                if (max - value < EPS) {
                    modifyValue = max;
                }
                String maxStr = formatNumberToStepPrecision(modifyValue, step);
                JSONObject dataMsg = new JSONObject();
                dataMsg.put("value", maxStr);
                eventDispatcher.dispatchEvent("onChange", dataMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View initView(String componentId, String name, MSISliderParam param, MsiContext msiContext) {
        eventDispatcher = msiContext.getEventDispatcher();
        this.setId(Integer.parseInt(componentId));
        updateProperties(param);
        return this;
    }

    @Override
    public boolean updateComponentView(String s, String s1, MSISliderParam msiSliderParam) {
        updateProperties(msiSliderParam);
        return true;
    }

    /**
     * Rebuilds track state from min, max and step, snaps initValue to step, clamps its progress
     * into 0..sliderRealLength and value into min..max. SRC_IN tints keep each layer's shape in
     * the given color.
     */
    private void updateSlider() {
        if (disabled) {
            slider.setEnabled(false);
        } else {
            slider.setEnabled(true);
        }
        realLength = max - min;
        int decimalPlaces = getDecimalPlaces(step);
        // Scale the track length so fractional steps map to whole progress units
        if (step < 1) {
            sliderRealLength = (int) (realLength * Math.pow(10, decimalPlaces));
        } else if (step > 0) {
            sliderRealLength = (int) realLength;
        }
        slider.setMax(sliderRealLength);

        // Example: min 0, step 0.5, initValue 3.3 gives 6.6 steps, rounded to 7, so 3.5 and
        // progress 35 of 100.
        initValue = min + Math.round((initValue - min) / step) * step;
        int initProgress = (int) Math.round((initValue - min) / realLength * (double)sliderRealLength);
        // Keeps an initValue outside min..max at the nearer end of the track.
        initProgress = Math.max(0, Math.min(sliderRealLength, initProgress));
        value = Math.max(min, Math.min(max, initValue));
        slider.setProgress(initProgress);

        progressDrawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        backgroundDrawable.setColorFilter(sliderBackgroundColor, PorterDuff.Mode.SRC_IN);
        slider.setProgressDrawable(layerDrawable);
        updateThumbStyle();
    }

    /**
     * Draws a filled, anti-aliased circle of blockSize dp with a grey shadow on a new transparent
     * bitmap and installs it as the thumb. Runs from initSlider with the defaults and again on
     * each updateSlider.
     */
    private void updateThumbStyle() {
        innerPaint.setColor(blockColor);
        innerPaint.setAntiAlias(true);
        innerPaint.setShadowLayer(2, 0, 0, Color.parseColor("#CCCCCC"));  // Add shadow

        int circleSize = DensityUtils.dpToPx(blockSize);
        int bitmapSize = circleSize + THUMB_CIRCLE_MARGIN;
        Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        // Clear the bitmap first
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Draw the circle
        canvas.drawCircle((float) bitmapSize / 2, (float) bitmapSize / 2, (float) circleSize / 2, innerPaint);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        slider.setThumb(drawable);
    }

    /**
     * Formats with step's decimals.
     */
    private void updateValueText(double val) {
        if (infoLabel == null) {
            return;
        }
        String valToStr = formatNumberToStepPrecision(val, step);
        infoLabel.setText(valToStr);
    }

    // width = (max or min Integer numbers' width) + DOT_WIDTH + DECIMAL_POINT_WIDTH
    private void updateValueWidth() {
        // Get the Integer and Decimal part's max length
        String[] minArr = String.valueOf(min).split("\\.");
        // Each split holds a dot for finite doubles, so index 1 exists. The widest integer and
        // decimal parts are joined and measured as the label's minimum width. Example: min 0, max
        // 100, step 0.5 give "100" and "0" (min's, first among equal lengths), so "100.0" is
        // measured.
        String[] maxArr = String.valueOf(max).split("\\.");
        String[] stepArr = String.valueOf(step).split("\\.");
        String maxLengthIntegerStr = getMaxLengthStr(minArr[0], maxArr[0], stepArr[0]);
        String maxLengthDecimalStr = getMaxLengthStr(minArr[1], maxArr[1], stepArr[1]);
        String maxValStr = maxLengthIntegerStr + "." + maxLengthDecimalStr;
        int width = calculateTextWidth(maxValStr);
        // It needs a bit space to display minus sign '-'
        if (min * SCALE < EPS || max * SCALE < EPS) {
            // The test is also true for a bound of zero, which gets the extra pixel too.
            width += 1;
        }
        infoLabel.setMinWidth(width);
    }

    /**
     * Only "bold", "italic" and "normal" act; other strings leave the typeface as it is. Each
     * replaces the whole default typeface, so bold and italic never combine.
     */
    private void updateFontWeightOrStyle(String fontWeightOrStyle) {
        switch (fontWeightOrStyle) {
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

    /**
     * Hides the label when showValue is off, keeping it for later. Styles apply in order: a
     * recognized fontStyle replaces the typeface chosen from fontWeight, and fontFamily replaces
     * both with a normal-style typeface.
     */
    private void updateInfoLabel(double val) {
        if (!showValue) {
            if (infoLabel != null) {
                infoLabel.setVisibility(GONE);
            }
            return;
        }
        initInfoLabel(getContext());
        infoLabel.setVisibility(VISIBLE);
        if (fontSize > 0) {
            infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // With fontSize zero or below, neither text size nor minimum width is updated.
            updateValueWidth();
        }
        // Clamps only the displayed number; initValue is unchanged.
        if (val < min) {
            val = min;
        }
        if (val > max) {
            val = max;
        }
        updateValueText(val);
        if (fontWeight != null) {
            // Numeric weights of 500 or above map to bold and all others map to normal. The field
            // keeps the given value.
            double weight = FontWeightUtils.parseFloat(fontWeight, 400);
            updateFontWeightOrStyle(weight >= 500 ? "bold" : "normal");
        }
        if (fontStyle != null) {
            updateFontWeightOrStyle(fontStyle);
        }
        if (fontFamily != null) {
            infoLabel.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }
        infoLabel.setTextColor(color);
    }

    /**
     * Null fields keep their values, so a param need carry only the fields that change. A non-null
     * value marks both parts dirty even when equal to the current one, so resending it moves the
     * thumb back.
     */
    private void updateParams(MSISliderParam MSISliderParam) {
        if (MSISliderParam == null) {
            return;
        }

        // 设置组需求最大最小值
        double min = this.min;
        double max = this.max;

        double maxTemp = DynamicConverter.toDouble(new DynamicFromObject(MSISliderParam.max));
        if (MSISliderParam.max != null && maxTemp != max) {
            max = maxTemp;
        }
        double minTemp = DynamicConverter.toDouble(new DynamicFromObject(MSISliderParam.min));
        if (MSISliderParam.min != null && minTemp != min) {
            min = minTemp;
        }
        // min and max are committed together only when min <= max; otherwise both keep their old
        // values.
        if (min <= max) {
            this.min = min;
            this.max = max;
            sliderChanged = true;
            showValueChanged = true;
        }

        // 设置布局需求所属元素属性

        //  步伐
        double step = DynamicConverter.toDouble(new DynamicFromObject(MSISliderParam.step));
        if (MSISliderParam.step != null && step != this.step) {
            // Made positive and limited to the committed range; a step below EPS becomes 1.
            // Example: min 0, max 10, step -20 becomes 20, then 10.
            step = Math.abs(step);
            if (step > this.max - this.min) {
                step = this.max - this.min;
            } else if (step < EPS) {
                step = 1;
            }
            if (step != this.step) {
                this.step = step;
                sliderChanged = true;
                showValueChanged = true;
            }
        }

        //  当前值
        double value = DynamicConverter.toDouble(new DynamicFromObject(MSISliderParam.value));
        if (MSISliderParam.value != null) {
            this.initValue = value;
            sliderChanged = true;
            showValueChanged = true;
        }

        //  禁用
        boolean disabled = DynamicConverter.toBoolean(new DynamicFromObject(MSISliderParam.disabled));
        if (MSISliderParam.disabled != null && disabled != this.disabled) {
            this.disabled = disabled;
            sliderChanged = true;
        }

        //  轨道背景色
        int sliderBackgroundColor = getColor(MSISliderParam.sliderBackgroundColor, this.sliderBackgroundColor);
        if (MSISliderParam.sliderBackgroundColor != null) {
            this.sliderBackgroundColor = sliderBackgroundColor;
            sliderChanged = true;
        }

        //  轨道激活时颜色
        int activeColor = getColor(MSISliderParam.activeColor, this.activeColor);
        if (MSISliderParam.activeColor != null) {
            this.activeColor = activeColor;
            sliderChanged = true;
        }

        //  滑块的大小
        int blockSize = (int)DynamicConverter.toDouble(new DynamicFromObject(MSISliderParam.blockSize));
        if (MSISliderParam.blockSize != null && blockSize != this.blockSize) {
            // Example: a requested 40 becomes BLOCK_DEFAULT_MAX_SIZE, 28.
            if (blockSize < BLOCK_DEFAULT_MIN_SIZE) {
                blockSize = BLOCK_DEFAULT_MIN_SIZE;
            } else if (blockSize > BLOCK_DEFAULT_MAX_SIZE) {
                blockSize = BLOCK_DEFAULT_MAX_SIZE;
            }
            if (blockSize != this.blockSize) {
                this.blockSize = blockSize;
                sliderChanged = true;
            }
        }

        //  滑块颜色
        int blockColor = getColor(MSISliderParam.blockColor, this.blockColor);
        // No null check here: getColor falls back to the current color when parsing fails, and
        // only a differing result marks the slider dirty.
        if (blockColor != this.blockColor) {
            this.blockColor = blockColor;
            sliderChanged = true;
        }

        //  是否显示value
        boolean showValue = DynamicConverter.toBoolean(new DynamicFromObject(MSISliderParam.showValue));
        if (MSISliderParam.showValue != null && showValue != this.showValue) {
            this.showValue = showValue;
            showValueChanged = true;
        }

        // color arrives as an int and skips getColor parsing.
        if (MSISliderParam.color != null && MSISliderParam.color != this.color) {
            this.color = MSISliderParam.color;
            showValueChanged = true;
        }
        if (MSISliderParam.fontSize != null && MSISliderParam.fontSize != this.fontSize) {
            this.fontSize = MSISliderParam.fontSize;
            showValueChanged = true;
        }
        if (MSISliderParam.fontStyle != null && !MSISliderParam.fontStyle.equals(this.fontStyle)) {
            this.fontStyle = MSISliderParam.fontStyle;
            showValueChanged = true;
        }
        if (MSISliderParam.fontFamily != null && !MSISliderParam.fontFamily.equals(this.fontFamily)) {
            this.fontFamily = MSISliderParam.fontFamily;
            showValueChanged = true;
        }
        if (MSISliderParam.fontWeight != null && !MSISliderParam.fontWeight.equals(this.fontWeight)) {
            this.fontWeight = MSISliderParam.fontWeight;
            showValueChanged = true;
        }
    }

    /**
     * The exception is swallowed, so a bad color string keeps default_color instead of aborting
     * the update; a parsed -1 also falls back.
     */
    private int getColor(String color, int default_color) {
        try {
            int parsed_color = ColorParser.parseColor(color);
            if (parsed_color != -1) {
                return parsed_color;
            }
        } catch (Exception e) {
        }
        return default_color;
    }

    /**
     * updateSlider runs first so the label reads initValue after it has been snapped to step.
     */
    private void updateProperties(MSISliderParam MSISliderParam) {
        updateParams(MSISliderParam);
        if (sliderChanged) {
            updateSlider();
            sliderChanged = false;
        }
        if (showValueChanged) {
            updateInfoLabel(initValue);
            showValueChanged = false;
        }
    }

}
