/*
 * Declares how a registrar exposes the listeners or callbacks it holds, either keyed by string in
 * a map or as one flat collection.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventListener;

import java.util.Collection;
import java.util.Map;

public interface IMRNListenerRegister {

    /**
     * 获取监听器/回调Map
     */
    Map<String, Object> getListenerMap();

    /**
     * 直接获取注册的所有监听器/回调
     */
    Collection<EventListener> getListeners();
}
