/*
 * Maps properties and events from the Recce framework onto AutoChangeTextView: preset values
 * become the start, common values the target, the custom number the duration, and the boolean runs
 * animateNumber at once. Because animateNumber reads start and target when the boolean arrives,
 * those must be visited before it for an animated change. Font family and style are stored on the
 * view and turned into a Typeface after each update transaction, while color and size are set
 * directly. Subscribing to onChangeEnd installs a listener that dispatches that event for the
 * view's id when an animation ends.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import android.graphics.Typeface;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventBuilder;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.text.RecceTextView;
import com.meituan.android.recce.views.text.RecceTextViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoChangeTextViewManager extends RecceTextViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7012736270220341836L);
    }

    @Override
    public void visitCustomEvent(RecceTextView recceTextView, String event) {
        Object[] objArr = {recceTextView, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16234478)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16234478);
            return;
        }
        // Only onChangeEnd installs a listener; a later subscription replaces the earlier one, and
        // every event name still reaches the base class.
        if ("onChangeEnd".equals(event)) {
            ((AutoChangeTextView) recceTextView).setListener(new AutoChangeTextView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    Log.d("AutoChangeNumberView", "onAnimationEnd: ");
                    // The event is sent with the view's id, the name onChangeEnd and null data.
                    RecceUIManagerUtils.getRecceEventDispatcher(recceTextView).dispatchViewEvent(RecceEventBuilder.create(recceTextView.getId(), "onChangeEnd", null));
                }
            });
        }
        super.visitCustomEvent(recceTextView, event);
    }

    /**
     * A string target is parsed with new BigDecimal before the base class sees it, so non-numeric
     * text throws NumberFormatException here.
     */
    @Override
    public void visitSelfCommon(RecceTextView recceTextView, String target) {
        Object[] objArr = {recceTextView, target};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5829520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5829520);
            return;
        }
        ((AutoChangeTextView) recceTextView).setTarget(target);
        super.visitSelfCommon(recceTextView, target);
    }

    /**
     * A float target is stored as its exact binary BigDecimal; rounding to two decimals at display
     * time hides the excess digits.
     */
    @Override
    public void visitSelfCommonNumber(RecceTextView recceTextView, float target) {
        Object[] objArr = {recceTextView, new Float(target)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7322022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7322022);
            return;
        }
        ((AutoChangeTextView) recceTextView).setTarget(target);
        super.visitSelfCustomNumber(recceTextView, target);
    }

    /**
     * The value is cast to int before reaching the view's float setter, so 450.7 becomes a 450 ms
     * duration.
     */
    @Override
    public void visitSelfCustomNumber(RecceTextView recceTextView, float duration) {
        Object[] objArr = {recceTextView, new Float(duration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6847835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6847835);
            return;
        }
        ((AutoChangeTextView) recceTextView).setDuration((int) duration);
        super.visitSelfCustomNumber(recceTextView, duration);
    }

    /**
     * True starts an animation from start to target, false shows the target through a posted
     * runnable; both need the target already set, and true also needs the start.
     */
    @Override
    public void visitSelfDefineBool(RecceTextView recceTextView, boolean animate) {
        Object[] objArr = {recceTextView, new Byte(animate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6321158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6321158);
            return;
        }
        ((AutoChangeTextView) recceTextView).animateNumber(animate);
        super.visitSelfDefineBool(recceTextView, animate);
    }

    /**
     * A preset string becomes startValue; non-numeric text throws NumberFormatException before the
     * base class is called.
     */
    @Override
    public void visitSelfPreset(RecceTextView recceTextView, String preset) {
        Object[] objArr = {recceTextView, preset};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1578837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1578837);
            return;
        }
        ((AutoChangeTextView) recceTextView).setStart(preset);
        super.visitSelfPreset(recceTextView, preset);
    }

    /**
     * A preset float becomes startValue as its exact binary BigDecimal.
     */
    @Override
    public void visitSelfPresetNumber(RecceTextView recceTextView, float preset) {
        Object[] objArr = {recceTextView, new Float(preset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6290570)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6290570);
            return;
        }
        ((AutoChangeTextView) recceTextView).setStart(preset);
        super.visitSelfPresetNumber(recceTextView, preset);
    }

    /**
     * Every view this manager creates is an AutoChangeTextView, which is what lets the other visit
     * methods cast without a check.
     */
    @Override
    public RecceTextView createViewInstance(RecceContext recceContext) {
      Object[] objArr = {recceContext};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11316770) ? (RecceTextView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11316770) : new AutoChangeTextView(recceContext);
    }

    @Override
    public void recceOnAfterUpdateTransaction(RecceTextView recceTextView) {
        Object[] objArr = {recceTextView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3406659)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3406659);
            return;
        }
        // The base update runs first and the stored font is applied after it, so this typeface is
        // the one left on the view; a null result keeps the current typeface.
        super.recceOnAfterUpdateTransaction(recceTextView);
        Typeface typeface = ((AutoChangeTextView) recceTextView).getTypeface();
        if (typeface != null) {
            recceTextView.setTypeface(typeface);
        }
    }

    /**
     * Sets the color directly and does not call the base visit.
     */
    @Override
    public void visitColor(RecceTextView recceTextView, int color) {
        Object[] objArr = {recceTextView, new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11349535)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11349535);
        } else {
            recceTextView.setTextColor(color);
        }
    }

    /**
     * Only stores the family; nothing changes on screen until recceOnAfterUpdateTransaction
     * resolves the typeface.
     */
    @Override
    public void visitFontFamily(RecceTextView reactTextView, String fontFamily) {
      Object[] objArr = {reactTextView, fontFamily};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8956612)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8956612);
      } else {
        ((AutoChangeTextView) reactTextView).setFontFamily(fontFamily);
      }
    }

    /**
     * setTextSize(float) takes sp units; the prefix keeps its fixed 22sp span whatever size is set
     * here.
     */
    @Override
    public void visitFontSize(RecceTextView recceTextView, float fontSize) {
        Object[] objArr = {recceTextView, new Float(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2282652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2282652);
        } else {
            recceTextView.setTextSize(fontSize);
        }
    }

    /**
     * Only stores the style, read with the family when recceOnAfterUpdateTransaction resolves the
     * typeface.
     */
    @Override
    public void visitFontStyle(RecceTextView reactTextView, int fontStyle) {
      Object[] objArr = {reactTextView, new Integer(fontStyle)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7505432)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7505432);
      } else {
        ((AutoChangeTextView) reactTextView).setFontStyle(fontStyle);
      }
    }

    @Override
    public String getName() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15545952) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15545952) : "RECAutoChangeNumberText";
    }
}
