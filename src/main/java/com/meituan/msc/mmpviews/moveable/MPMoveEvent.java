/*
 * Pooled event that carries a movable view's position or scale to the page. obtain takes an
 * instance from a shared synchronized pool and resets its target, page id and every field, or
 * builds a new one when the pool is empty; onDispose puts the instance back in the pool. type
 * picks both the name and the payload: 1 gives onChange with x, y and source, and 2 gives onScale
 * with x, y and scale. For any other type getEventName throws, while buildData returns an empty
 * map.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 位置变化事件, 向页面发送的 change|scale 事件
 */
public class MPMoveEvent extends Event<MPMoveEvent> {

    public static final Pools.SynchronizedPool<MPMoveEvent> POOL;

    public float x;
    public float y;
    public String source;
    public float scale;
    public int type;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3357372927108168089L);
        // The pool holds at most three idle instances; extra releases are dropped.
        POOL = new Pools.SynchronizedPool<>(3);
    }

    public MPMoveEvent(int pageId, @MPMoveEventType int type, float x, float y, String source, float scale, View viewTarget
    ) {
        super(pageId, viewTarget);
        this.x = x;
        this.y = y;
        this.source = source;
        this.scale = scale;
        this.type = type;
    }

    /**
     * Argument order here (source, scale, x, y) differs from the constructor's (x, y, source,
     * scale).
     */
    public static MPMoveEvent obtain(int pageId, @MPMoveEventType int type, String source, float scale, float x, final float y, View viewTarget) {
        MPMoveEvent event = POOL.acquire();
        if (event == null) {
            event = new MPMoveEvent(pageId, type, x, y, source, scale, viewTarget);
        } else {
            event.setTargetView(viewTarget);
            event.init(pageId);
            event.type = type;
            event.source = source;
            event.scale = scale;
            event.x = x;
            event.y = y;
        }
        return event;
    }

    @Override
    public short getCoalescingKey() {
        return getDefaultCoalescingKey();
    }

    @Override
    public String getEventName() {
        switch (type) {
            case 1:
                return "onChange";
            case 2:
                return "onScale";
            default:
                throw new IllegalStateException("Invalid moveable event : " + type);
        }
    }

    @Override
    public WritableMap getEventData() {
        return buildData();
    }

    @Override
    public void onDispose() {
        try {
            // Pools release throws IllegalStateException if the instance is already in the pool;
            // that failure is logged rather than propagated.
            POOL.release(this);
        } catch (Throwable e) {
            MSCLogger.logErrorWithExtra("[ScrollEvent@onDispose]", null, e);
        }
    }

    public final WritableMap buildData() {
        WritableMap writableMap = Arguments.createMap();
        switch (type) {
            case 1:
                writableMap.putDouble("x", x);
                writableMap.putDouble("y", y);
                writableMap.putString("source", source);
                break;
            case 2:
                writableMap.putDouble("x", x);
                writableMap.putDouble("y", y);
                writableMap.putDouble("scale", scale);
                break;
        }
        return writableMap;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Builds a fresh map through buildData, the same as getEventData.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), buildData(), getTargetView());
    }

    /**
     * Source-retention marker for the int type parameters; it declares no constants and is not
     * kept past compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MPMoveEventType {

    }

}
