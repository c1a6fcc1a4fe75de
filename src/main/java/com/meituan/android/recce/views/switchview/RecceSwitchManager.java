/*
 * Adapts props and events from script to RecceSwitchButton views. getName gives the class name
 * this manager answers to, createViewInstance makes each button and createShadowNodeInstance its
 * layout node. Each visit method maps one prop onto a setter of the button. A value change is
 * reported only after visitCustomEvent has been called with onValueChange, which attaches the
 * checked-change listener. Each method first offers the call to PatchProxy; when it reports
 * support, accessDispatch handles it instead of the body.
 */
package com.meituan.android.recce.views.switchview;

import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventBuilder;
import com.meituan.android.recce.utils.PixelUtils;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceBaseViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceSwitchManager extends AbstractRecceBaseViewManager<RecceSwitchButton, RecceShadowNodeImpl> {

    public static final String TAG = "RecceSwitchManager";

    public static final String RECCE_CLASS = "RECSwitch";

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4773536738740999191L);
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10027344)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10027344);
        }
        return RECCE_CLASS;
    }

    @Override
    public RecceSwitchButton createViewInstance(RecceContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13674693)) {
            return (RecceSwitchButton) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13674693);
        }
        return new RecceSwitchButton(context);
    }

    /**
     * Extra data is ignored. The switch takes its state only from the visit methods.
     */
    @Override
    public void updateExtraData(@NonNull RecceSwitchButton root, Object extraData) {
    }

    /**
     * Forwards to the inherited onAfterUpdateTransaction unless a patch takes the call.
     */
    @Override
    public void recceOnAfterUpdateTransaction(RecceSwitchButton view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12281792)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12281792);
        } else {
            onAfterUpdateTransaction(view);
        }
    }

    /**
     * disabled is the inverse of enable, so disabled true turns the button off. visitEnable writes
     * the same flag directly, so whichever runs last decides.
     */
    @Override
    public void visitDisabled(final RecceSwitchButton view, boolean disabled) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11004065)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11004065);
        } else {
            view.setEnabled(!disabled);
        }
    }

    @Override
    public void visitCustomEvent(final RecceSwitchButton view, String eventName) {
        if (PatchProxy.isSupport(new Object[]{view, eventName}, this, changeQuickRedirect, 12544503)) {
            PatchProxy.accessDispatch(new Object[]{view, eventName}, this, changeQuickRedirect, 12544503);
            return;
        }
        // Only onValueChange is handled; any other name attaches nothing. Each call sets a new
        // listener, which replaces any listener set earlier on this view.
        switch (eventName) {
            case "onValueChange":
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The payload is the new state as the text "true" or "false", keyed by the
                        // view's id.
                        RecceUIManagerUtils.getRecceEventDispatcher(view)
                                .dispatchViewEvent(RecceEventBuilder.build(view.getId(), "onValueChange", String.valueOf(isChecked)));
                    }
                });
                break;
        }
    }

    @Override
    public void visitEnable(RecceSwitchButton view, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2684613)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2684613);
            return;
        }
        view.setEnabled(enable);
    }

    @Override
    public void visitThumbColor(RecceSwitchButton view, int color) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 12125898)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 12125898);
            return;
        }
        view.setThumbColorRes(color);
    }

    @Override
    public void visitThumbSize(RecceSwitchButton view, float thumbSize) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(thumbSize)}, this, changeQuickRedirect, 9850475)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(thumbSize)}, this, changeQuickRedirect, 9850475);
            return;
        }
        // Converts dp to pixels and truncates toward zero. For example, 20 dp at density 2.75
        // gives 55.0 and becomes 55, while 21 dp gives 57.75 and becomes 57. The same value is
        // used for width and height, so the thumb is square.
        int thumbSizePx = (int) PixelUtils.dpToPx(thumbSize);
        view.setThumbSize(thumbSizePx, thumbSizePx);
    }

    /**
     * The color int goes to the button unchanged. The off color is the track color when unchecked,
     * and visitTrackColorOn sets the checked one.
     */
    @Override
    public void visitTrackColorOff(RecceSwitchButton view, int color) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 7238540)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 7238540);
            return;
        }
        view.setBackColorOffRes(color);
    }

    @Override
    public void visitTrackColorOn(RecceSwitchButton view, int color) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 12633731)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 12633731);
            return;
        }
        view.setBackColorOnRes(color);
    }

    @Override
    public void visitValue(RecceSwitchButton view, boolean value) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3369505)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3369505);
            return;
        }
        // The value prop sets the checked state through setCheckedImmediatelyNoEvent rather than
        // through setChecked.
        view.setCheckedImmediatelyNoEvent(value);
    }

    @Override
    public Class getShadowNodeClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9826427)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9826427);
        }
        return RecceShadowNodeImpl.class;
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12490731)) {
            return (RecceShadowNodeImpl) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12490731);
        }
        return new RecceShadowNodeImpl();
    }
}
