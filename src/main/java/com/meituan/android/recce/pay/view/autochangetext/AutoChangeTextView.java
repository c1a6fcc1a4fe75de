/*
 * Shows an amount as a prefix string followed by the value rounded to two decimals, and can
 * animate it from startValue to targetValue with an ObjectAnimator on the float property "number".
 * Start and target come from floats or strings. Each animation frame calls setNumber, which
 * formats through setTargetNumber, and on end the exact targetValue is shown and the listener, if
 * set, is notified. Without animation the target is shown later by a posted ApplyTargetRunnable.
 * Font family and style are only stored here and turned into a Typeface by getTypeface.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.animation.LinearInterpolator;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.PixelUtils;
import com.meituan.android.recce.views.text.RecceFontManager;
import com.meituan.android.recce.views.text.RecceTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

public class AutoChangeTextView extends RecceTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored only; getTypeface passes it with fontStyle to RecceFontManager when the manager
     * applies the font after an update.
     */
    public String fontFamily;
    public int fontStyle;
    public OnAnimationEndListener listener;
    /**
     * Holds the last animator so a later animateNumber call can stop one that is still running.
     */
    public ObjectAnimator animator;
    /**
     * Start delay in milliseconds, applied only when above zero.
     */
    public float delay;
    /**
     * Animation length in milliseconds, 450 unless set; the int cast in animateNumber drops the
     * fraction, so 450.9 runs as 450.
     */
    public float duration;
    /**
     * Backing field for the animated "number" property, written by setNumber and read by
     * getNumber.
     */
    public float number;
    /**
     * Null until setStart is called; an animated animateNumber needs it, a non-animated one does
     * not.
     */
    public BigDecimal startValue;
    public BigDecimal targetValue;
    public String moneyPrefix;

    static {
        PaladinFacade.recordId(306910810042193023L);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public AutoChangeTextView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5844318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5844318);
            return;
        }
        // Default duration and prefix are set only when PatchProxy did not take the constructor
        // call.
        this.duration = 450.0f;
        this.moneyPrefix = getContext().getString(R.string.recce_paymentchannel__money_prefix);
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public int getFontStyle() {
        return this.fontStyle;
    }

    @Override
    public Typeface getTypeface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9281742)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9281742);
        }
        // With no context or asset manager no font can be loaded, so null is returned and the
        // caller keeps the current typeface.
        if (getContext() == null || getContext().getAssets() == null) {
            return null;
        }
        return RecceFontManager.getInstance().getTypeface(this.fontFamily, this.fontStyle, getContext().getAssets());
    }

    /**
     * With animate true, animates from startValue to targetValue; otherwise shows targetValue directly.
     * Both values must be set first, or this throws on null.
     */
    public void animateNumber(boolean animate) {
        Object[] objArr = {new Byte(animate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7531890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7531890);
            return;
        }
        // Listeners are removed first so that ending the old animation, which jumps it to its
        // final value, does not run its end callback or notify the listener.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.removeAllListeners();
            this.animator.end();
        }
        if (animate) {
            // The animator drives setNumber through the "number" property.
            this.animator = ObjectAnimator.ofFloat(this, "number", this.startValue.floatValue(), this.targetValue.floatValue());
            this.animator.setDuration((int) this.duration);
            this.animator.setInterpolator(new LinearInterpolator());
            if (this.delay > 0.0f) {
                this.animator.setStartDelay((int) this.delay);
            }
            this.animator.start();
            this.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Frames pass through float, which loses cents on large amounts, for example
                    // 1234567.89 as a float is 1234567.875 and shows as 1234567.88, so the end
                    // redraws from targetValue itself.
                    AutoChangeTextView.this.setTargetNumber(AutoChangeTextView.this.targetValue);
                    if (AutoChangeTextView.this.listener != null) {
                        AutoChangeTextView.this.listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            return;
        }
        // The runnable reads targetValue when it runs on the view's queue, so a target set after
        // this call but before it runs is the one shown.
        post(ApplyTargetRunnable.create(this));
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setNumber(float number) {
        Object[] objArr = {new Float(number)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4080045)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4080045);
            return;
        }
        // Stored first so getNumber returns the frame value the animator just wrote.
        this.number = number;
        setTargetNumber(new BigDecimal(number));
    }

    public float getNumber() {
        return this.number;
    }

    public void setStart(float start) {
        Object[] objArr = {new Float(start)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14140677)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14140677);
            return;
        }
        // new BigDecimal(float) keeps the float's exact binary value, so 0.1f is stored as
        // 0.100000001490116119384765625; display rounding hides the excess.
        this.startValue = new BigDecimal(start);
    }

    public void setTarget(float target) {
        Object[] objArr = {new Float(target)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12585995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12585995);
            return;
        }
        this.targetValue = new BigDecimal(target);
    }

    public void setTargetNumber(BigDecimal bigDecimal) {
        Object[] objArr = {bigDecimal};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4993160)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4993160);
            return;
        }
        // Scale 2 with rounding mode 4, BigDecimal's half-up, so 0.125 shows as 0.13 and 2 as
        // 2.00; a null argument throws here.
        SpannableString spannableString = new SpannableString(this.moneyPrefix + bigDecimal.setScale(2, 4).toString());
        // Only the prefix characters get the fixed 22sp size, so the digits keep the text size set
        // through the manager.
        spannableString.setSpan(new AbsoluteSizeSpan((int) PixelUtils.spToPx(22.0f)), 0, this.moneyPrefix.length(), 34);
        setText(spannableString);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDuration(String duration) {
        Object[] objArr = {duration};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7059147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7059147);
            return;
        }
        // Text that does not parse yields 0, so the next animation runs with zero length.
        this.duration = NumberParser.parseFloat(duration);
    }

    public void setStart(String start) {
        Object[] objArr = {start};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2484607)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2484607);
            return;
        }
        // Unlike the duration setter, a null string throws NullPointerException and a non-numeric
        // one NumberFormatException here.
        this.startValue = new BigDecimal(start);
    }

    public void setTarget(String target) {
        Object[] objArr = {target};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10378590)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10378590);
            return;
        }
        this.targetValue = new BigDecimal(target);
    }

    public void setListener(OnAnimationEndListener onAnimationEndListener) {
        this.listener = onAnimationEndListener;
    }

    /**
     * Static so ApplyTargetRunnable can call it with the view it holds; it reads targetValue at
     * call time.
     */
    public static void applyTargetNumber(AutoChangeTextView autoChangeTextView) {
        Object[] objArr = {autoChangeTextView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2523428)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2523428);
        } else {
            autoChangeTextView.setTargetNumber(autoChangeTextView.targetValue);
        }
    }
}
