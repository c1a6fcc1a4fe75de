/*
 * Carries a key press to subscribers: a weakly held Context, the key code, an optional KeyEvent
 * and an event name taken from KeyAction. ScanResultHandler forwards instances posted to it to
 * ScanManager2.publish. The no-arg constructor leaves context null and names the default key
 * action. The Context constructor names the scan-start key-down action instead.
 */
package com.rentenia.android.pdascan.library.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;

/**
 * @Package com.rentenia.android.pdascan.library.bean
 * describe: 按钮触发订阅消息
 */
public class SubscribeData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A weak reference does not keep the Context alive, so getContext may return null once the
     * Context is collected.
     */
    public WeakReference<Context> context;

    public int keyCode;

    /**
     * Never set inside this class, so it stays null unless a caller assigns the field directly.
     */
    public KeyEvent keyEvent;

    // keyCode对应的事件类型
    public String eventName;

    static {
        PaladinFacade.recordId(-4311514798991850248L);
    }

    public SubscribeData() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4808888)) {
            PatchProxy.accessDispatch(args, this, redirect, 4808888);
            return;
        }
        // context stays null here, so getContext returns null for objects built this way.
        this.eventName = KeyAction.ACTION_KEY_DEFAULT.getValue();
    }

    public SubscribeData(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1028212)) {
            PatchProxy.accessDispatch(args, this, redirect, 1028212);
            return;
        }
        this.context = new WeakReference<>(context);
        // 这里设置初始化为扫描枪的按钮事件
        this.eventName = KeyAction.ACTION_KEY_SCAN_START_DOWN.getValue();
    }

    @Nullable
    public Context getContext() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1836392)) {
            return (Context) PatchProxy.accessDispatch(args, this, redirect, 1836392);
        }
        // Returns null when the object was built without a Context or the referent has been
        // cleared.
        return context != null ? context.get() : null;
    }

    @Nullable
    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    @NonNull
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5931588)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5931588);
        }
        // MessageFormat formats the int with digit grouping, so keyCode 1234 prints as "1,234" in
        // an English locale.
        return MessageFormat.format("SubscribeData => keyCode: {0}, eventName: {1}", keyCode, eventName);
    }
}
