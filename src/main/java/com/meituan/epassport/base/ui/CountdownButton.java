/*
 * Button that, when startCountdown runs, disables itself and shows formatted countdown text from a
 * CountdownHandler's start and tick callbacks, then restores its first text on completion. Style
 * attributes are read before initialize builds the handler. Text colour is switched between
 * enabled and disabled colours only when needThemeColor is set. Completion restores text and
 * colour but leaves the button disabled, so callers re-enable it with enableIfFinished.
 */
package com.meituan.epassport.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.extra.CountdownHandler;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;

import java.util.HashMap;
import java.util.Locale;

@SuppressLint({"AppCompatCustomView"})
public class CountdownButton extends Button {
    @ColorInt
    public int disabledColor;
    public boolean needThemeColor;
    // Text restored on completion; it is captured on the first start only, so later runs reuse it.
    public String originalText;
    // Format string taking the interval as its single argument, so a pattern with %d and an
    // interval of 60 shows 60; when empty, a resource string is used instead.
    public String disabledText;
    public CompletionListener completionListener;

    public ColorStateList enabledTextColors;
    public CountdownHandler timer;
    public HashMap params;

    public CountdownButton(Context context) {
        super(context);
        params = new HashMap();
        initialize();
    }


    // Attributes are read by their index in the requested array: 3 is the disabled text, 1 the
    // theme flag, and 2 the disabled colour, which defaults to grey. Without an attribute set, the
    // fields keep their current values.
    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.ep_enabled_color, R.attr.ep_needThemeColor,
                        R.attr.ep_unabled_color, R.attr.ep_unabled_text
                });
        disabledText = typedArray.getString(3);
        needThemeColor = typedArray.getBoolean(1, false);
        disabledColor = typedArray.getColor(2, getResources().getColor(R.color.epassport_color_grey));
        typedArray.recycle();
    }

    // Needed because onComplete never re-enables the button; it flips back only once the handler
    // reports finished, so a call during a countdown does nothing.
    public void enableIfFinished() {
        if (timer.isFinished() && !isEnabled()) {
            setEnabled(true);
        }
    }

    public void initialize() {
        // Zero means no colour came from attributes, as in the one-argument constructor; a colour
        // attribute whose value is itself 0 is also replaced by grey.
        if (disabledColor == 0) {
            disabledColor = getResources().getColor(R.color.epassport_color_grey);
        }
        timer = new CountdownHandler(new CountdownHandler.CountdownCallback() {
            @Override
            public void onStart(long interval) {
                // If the button shows no text, the translated default label becomes the text
                // restored on completion.
                if (TextUtils.isEmpty(originalText)) {
                    originalText = TextUtils.isEmpty(getText()) ? I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)) : getText().toString();
                }
                CountdownButton.this.setEnabled(false);
                disabledText = TextUtils.isEmpty(disabledText) ? PhoneStringUtils.getString(R.string.epassport_timer_retry) : disabledText;
                applyDisabledColor();
                // In multilingual mode the translation receives the interval under "time", with
                // the locally formatted string as its fallback; otherwise only the local format is
                // shown.
                if (SdkConfigHolder.INSTANCE.getConfig().getMultilingualEnabled()) {
                    params.clear();
                    params.put("time", interval);
                    setText(I18nUtils.translateWithParams("ep_sdk_retry_after_seconds_s", params,
                            String.format(Locale.getDefault(), disabledText, interval)));
                } else {
                    setText(String.format(Locale.getDefault(), disabledText, interval));
                }
            }

            @Override
            public void onTick(long interval) {
                disabledText = TextUtils.isEmpty(disabledText) ?
                        PhoneStringUtils.getString(R.string.epassport_timer_retry) : disabledText;
                applyDisabledColor();
                if (SdkConfigHolder.INSTANCE.getConfig().getMultilingualEnabled()) {
                    params.clear();
                    params.put("time", interval);
                    setText(I18nUtils.translateWithParams("ep_sdk_retry_after_seconds_s", params,
                            String.format(Locale.getDefault(), disabledText, interval)));
                } else {
                    setText(String.format(Locale.getDefault(), disabledText, interval));
                }
            }

            @Override
            public void onComplete() {
                if (completionListener != null) {
                    completionListener.onComplete();
                }
                setText(originalText);
                applyTextColor();
            }
        });
        applyTextColor();
    }


    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        params = new HashMap();
        // Must run before initialize so that initialize sees the disabled colour and text supplied
        // by attributes.
        readStyleAttributes(context, attrs);
        initialize();
    }

    // Explicit colours set through setTextEnableColor take priority over the theme's colours.
    public final void applyTextColor() {
        if (needThemeColor) {
            if (enabledTextColors != null) {
                setTextColor(enabledTextColors);
            } else {
                setTextColor(ThemeHolder.config.getThemeColors());
            }
        }
    }

    public final void applyDisabledColor() {
        if (needThemeColor) {
            setTextColor(disabledColor);
        }
    }

    public void setTextEnableColor(int color) {
        enabledTextColors = ColorStateList.valueOf(color);
        applyTextColor();
    }

    public void setTextEnableColor(ColorStateList color) {
        enabledTextColors = color;
        applyTextColor();
    }

    public ColorStateList getTextEnableColors() {
        return enabledTextColors;
    }

    public void startCountdown() {
        timer.start();
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    // Takes effect at the next applyTextColor or applyDisabledColor call; the current colour is
    // left unchanged.
    public void setNeedThemeColor(boolean needThemeColor) {
        this.needThemeColor = needThemeColor;
    }

    public interface CompletionListener {
        void onComplete();
    }

    static {
        PaladinFacade.recordId(-7580951807722591336L);
    }
}
