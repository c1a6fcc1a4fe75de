/*
 * Pooled view event that reports one of four animation or transition callbacks. obtain reuses a
 * pooled instance or builds one, getEventName maps the numeric animateType to a JS event name, and
 * dispatch sends that name plus a payload of animationName and elapsedTime to the emitter for the
 * page. onDispose hands the instance back to a shared pool, so a caller must not use the event
 * after disposal.
 */
package com.meituan.msc.uimanager.animate.event;

import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.reporter.RenderReporter;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event emitted by native view for specific animation-related events.
 */
public class AnimateEvent extends Event<AnimateEvent> {

    static {
        PaladinFacade.recordId(-6128140542866120498L);
    }

    /**
     * Holds at most three released events; a release into a full pool is not kept.
     */
    public static final Pools.SynchronizedPool<AnimateEvent> POOL = new Pools.SynchronizedPool<>(3);

    /**
     * Only these four codes are valid for animateType; getEventName throws IllegalStateException
     * for any other value.
     */
    public static final int ANIM_START = 1;
    public static final int ANIM_ITERATION = 2;
    public static final int ANIM_FINISH = 3;
    public static final int TRANS_FINISH = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimateEventType {
    }

    public String animationName;
    public double elapsedTime;
    public int animateType;

    public AnimateEvent(int viewTag, @AnimateEventType int animateType, String animationName, double elapsedTime, View originView) {
        super(viewTag, originView);
        this.animationName = animationName;
        this.elapsedTime = elapsedTime;
        this.animateType = animateType;
    }

    /**
     * A pooled instance gets its target view, tag and all three fields reset, so nothing from its
     * previous use leaks into the new event.
     */
    public static AnimateEvent obtain(int viewTag, @AnimateEventType int animateType, String animationName, double elapsedTime, View originView) {
        AnimateEvent event = POOL.acquire();
        if (event == null) {
            event = new AnimateEvent(viewTag, animateType, animationName, elapsedTime, originView);
        } else {
            event.setTargetView(originView);
            event.init(viewTag);
            event.animateType = animateType;
            event.animationName = animationName;
            event.elapsedTime = elapsedTime;
        }
        return event;
    }

    @Override
    public String getEventName() {
        switch (animateType) {
            case ANIM_START:
                return "onAnimationStart";

            case ANIM_ITERATION:
                return "onAnimationIteration";

            case ANIM_FINISH:
                return "onAnimationEnd";

            case TRANS_FINISH:
                return "onTransitionEnd";

            default:
                throw new IllegalStateException("Invalid animate event : " + animateType);
        }
    }

    @Override
    public void onDispose() {
        // The support pool's release throws if this instance is already pooled, for example on a
        // second dispose; the catch logs this instead of letting it propagate.
        try {
            POOL.release(this);
        } catch (Throwable t) {
            RenderReporter.logError("[ScrollEvent@onDispose]", null, t);
        }
    }

    /**
     * animationName is left out when it is null or empty, but elapsedTime is always written; for
     * example, a nameless transition end yields only {elapsedTime}.
     */
    public final WritableMap buildPayload() {
        WritableMap eventData = Arguments.createMap();
        if (!TextUtils.isEmpty(animationName)) {
            eventData.putString("animationName", animationName);
        }
        eventData.putDouble("elapsedTime", elapsedTime);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), buildPayload(), getTargetView());
    }

    /**
     * The key comes from the base class default and is not varied by animateType.
     */
    @Override
    public short getCoalescingKey() {
        return getDefaultCoalescingKey();
    }

    @Override
    public WritableMap getEventData() {
        return buildPayload();
    }

}
