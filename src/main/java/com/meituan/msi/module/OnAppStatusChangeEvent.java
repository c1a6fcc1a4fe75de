/*
 * Turns application foreground and background switches into "onAppStatusChange" broadcast events.
 * attach registers activity switch callbacks with the application, and each switch goes through
 * dispatchAppStatus to the dispatcher passed in. detach unregisters the same callback object.
 */
package com.meituan.msi.module;

import android.app.Application;
import android.content.Context;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.appstatus.AppStatus;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnAppStatusChangeEvent implements ApiModule {

    static {
        PaladinFacade.recordId(3726940124897385427L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public ActivitySwitchCallbacks activityCallbacks;

    @Override
    public void attach(Context context, final EventDispatcher dispatcher) {
        if (PatchProxy.isSupport(new Object[]{context, dispatcher}, this, changeQuickRedirect, 599921)) {
            PatchProxy.accessDispatch(new Object[]{context, dispatcher}, this, changeQuickRedirect, 599921);
            return;
        }
        // Background maps to status 1 and foreground to status 0; the anonymous class reaches the
        // outer instance through notifyAppStatus.
        activityCallbacks = new ActivitySwitchCallbacks() {
            @Override
            public void onBackground() {
                notifyAppStatus(OnAppStatusChangeEvent.this, dispatcher, 1);
            }

            @Override
            public void onForeground() {
                notifyAppStatus(OnAppStatusChangeEvent.this, dispatcher, 0);
            }
        };

        // When no application is available, nothing is registered and no status events are ever
        // sent.
        Application application = AuroraApplication.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * Static bridge that lets the anonymous callbacks call the instance's dispatchAppStatus.
     */
    public static void notifyAppStatus(OnAppStatusChangeEvent that, EventDispatcher dispatcher, int status) {
        that.dispatchAppStatus(dispatcher, status);
    }
    public final void dispatchAppStatus(EventDispatcher dispatcher, int status) {
        if (PatchProxy.isSupport(new Object[]{dispatcher, status}, this, changeQuickRedirect, 7362984)) {
            PatchProxy.accessDispatch(new Object[]{dispatcher, status}, this, changeQuickRedirect, 7362984);
            return;
        }
        AppStatus appStatus = new AppStatus();
        appStatus.appStatus = status;
        // The AppStatus payload carries only the status code, and the event is dispatched as a
        // common broadcast.
        BroadcastEvent broadcastEvent = new BroadcastEvent("onAppStatusChange", null, appStatus);
        broadcastEvent.setEventType(EventType.COMMON_EVENT);
        dispatcher.dispatchBroadcastEvent(broadcastEvent);
    }

    @Override
    public void detach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16186798)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16186798);
            return;
        }
        Application application = AuroraApplication.getApplication();
        if (application != null) {
            // Unregisters the instance created in attach, so detach must follow attach on the same
            // module.
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    @Override
    public void handleEvent(MsiContext msiContext) {

    }
}
