/*
 * Scan channel with no device behind it. It keeps listeners keyed by tag and exposes a subject for
 * publishing results, but it reports itself inactive with priority -1, so ScanSdk's search for an
 * active channel never selects it.
 */
package com.rentenia.android.pdascan.library;

import android.app.Application;
import android.text.TextUtils;

import com.rentenia.android.pdascan.library.bean.SubscribeData;
import com.rentenia.android.pdascan.library.interfaces.ScanChannel;
import com.rentenia.android.pdascan.library.interfaces.ScanStateCallback;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

public class FallbackScanner implements ScanChannel {

    /**
     * Keyed by listener tag: adding a second listener with the same tag replaces the first one.
     */
    public Map<String, ScanStateCallback> listeners;
    public PublishSubject<SubscribeData> resultSubject;

    public FallbackScanner() {
        listeners = new HashMap<>();
        resultSubject = PublishSubject.create();
    }

    @Override
    public void init(Application app) {

    }

    @Override
    public void addListener(ScanStateCallback listener) {
        // A null listener or an empty tag throws IllegalArgumentException instead of being
        // ignored.
        if (listener != null) {
            String name = listener.getTag();
            if (!TextUtils.isEmpty(name)) {
                listeners.put(name, listener);
            } else {
                throw new IllegalArgumentException("listenerName不能为空");
            }
        } else {
            throw new IllegalArgumentException("监听器为空");
        }
    }

    @Override
    public Map<String, ScanStateCallback> getListeners() {
        // Returns a new map, so callers cannot change the registered set; entries with null values
        // are dropped from the internal map as they are found.
        Map<String, ScanStateCallback> scanStateCallbackMap = new HashMap<>();
        for (String name : listeners.keySet()) {
            if (listeners.get(name) == null) {
                listeners.remove(name);
            } else {
                scanStateCallbackMap.put(name, listeners.get(name));
            }
        }
        return scanStateCallbackMap;
    }


    @Override
    public void removeListener(ScanStateCallback listener) {
        // Removal is by tag, so any registered listener with this tag is removed, even one that is
        // not this same object.
        String name = listener.getTag();
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("listenerName不能为空");
        }
        if (!listeners.containsKey(name)) {
            return;
        }
        listeners.remove(name);
    }

    @Override
    public PublishSubject<SubscribeData> getEventSubject() {
        return resultSubject;

    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
