/*
 * Monitor with a replaceable global instance. getInstance returns customInstance when set,
 * otherwise the shared DEFAULT, whose hooks do nothing and which reports itself unsupported and
 * not running. Replacement monitors subclass this and override the hooks.
 */
package com.meituan.android.common.weaver.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.paladin.PaladinFacade;

import java.util.HashSet;
import java.util.Set;

public class FFPMonitor {

    static {
        PaladinFacade.recordId(4934163189697979846L);
    }

    /**
     * 空实现
     */
    public static final FFPMonitor DEFAULT = new FFPMonitor();

    public static FFPMonitor customInstance;

    /**
     * Never assigned here, so it stays false unless a subclass or caller sets it.
     */
    public boolean enabled;

    public static FFPMonitor getInstance() {


        // The field is read once into a local so that a concurrent reset between the check and the
        // return cannot yield null.
        FFPMonitor monitor = customInstance;
        return monitor == null ? DEFAULT : monitor;
    }

    public static boolean isActive() {

        // True when either a custom monitor or EventCenter.instance is set, so it can be true
        // while getInstance still returns the no-op DEFAULT.
        return customInstance != null || EventCenter.instance != null;
    }

    public boolean isSupported() {

        return false;
    }

    public boolean isRunning() {

        return false;
    }

    public void onActivityCreated(Activity activity) {

    }

    public void onPageName(String pageName) {

    }

    public void onViewsCollected(Set<View> ffpOneViewSet) {

    }

    public void onContextViews(Context mConfig, HashSet<View> ffpRecViews) {

    }

    public boolean getEnabled() {

        return enabled;
    }

    public void onTimeout(long timeout) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onDuration(long duration) {

    }
}
