/*
 * Declares the contract for one scan source: a priority, a check for whether it applies on the
 * current device, the subject it publishes scan data on, and a keyed map of state listeners.
 */
package com.rentenia.android.pdascan.library.interfaces;

import android.app.Application;

import com.rentenia.android.pdascan.library.bean.SubscribeData;

import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * 扫码通道支持库
 */

public interface ScanChannel {

    int getPriority();

    void init(Application application);

    boolean isActive();

    PublishSubject<SubscribeData> getEventSubject();

    Map<String, ScanStateCallback> getListeners();

    void addListener(ScanStateCallback listener);

    void removeListener(ScanStateCallback listener);

}
