/*
 * Records background exceptions of the app. A single shared instance starts StateChangeMonitor and
 * LoadScoreMonitor and registers a broadcast receiver. It is the listener for exception callbacks
 * from StateChangeMonitor. Each exception that arrives while the app is in the background
 * increments a counter in LoadScoreMonitor's state and stores the exit type and time. Page-clear
 * exits are also reported to BackgroundExceptionMonitor.
 */
package com.meituan.metrics.common;

import android.content.Context;
import android.content.IntentFilter;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.BackgroundExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BgExceptionManager implements StateChangeMonitor.ExceptionListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly with the class; getInstance always returns this one object.
     */
    public static final BgExceptionManager INSTANCE = new BgExceptionManager();
    public StateChangeMonitor.BgExceptionBroadcastReceiver receiver;


    public static BgExceptionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13509067)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13509067);
            return;
        }
        try {
            LogUtils2.debug("Metrics.BgExp", "BgExceptionManager init");
            // The listener is set before start and check so that any exception found during check
            // already reaches onException.
            StateChangeMonitor.getInstance().setExceptionListener(this);

            StateChangeMonitor.getInstance().start();
            // LoadScoreMonitor is started only when it is not yet ready, so a second init does not
            // start it twice.
            if (!LoadScoreMonitor.instance().isReadyState()) {
                LoadScoreMonitor.instance().startMonitoring();
                LoadScoreMonitor.instance().startMonitor();
            }
            StateChangeMonitor.getInstance().check();

            Context context = MetricxHelper.getInstance().getContext();
            receiver = new StateChangeMonitor.BgExceptionBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter("com.meituan.metrics.Bg_Exception");
            // The receiver is registered last; an exception in any earlier step is only printed
            // and skips the registration.
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(long exceptionTime, StateChangeMonitor.ExitType exitType) {
        if (PatchProxy.isSupport(new Object[]{new Long(exceptionTime), exitType}, this, changeQuickRedirect, 3284855)) {
            PatchProxy.accessDispatch(new Object[]{new Long(exceptionTime), exitType}, this, changeQuickRedirect, 3284855);
            return;
        }
        // Exceptions seen while the app is in the foreground are ignored and nothing is stored.
        if (AppStateHelper.getInstance().isForeground()) {
            return;
        }
        LoadScoreMonitor.StateEditor editor = LoadScoreMonitor.instance().newStateEditor();
        // The count is read and written back plus one, so a stored count of 2 becomes 3; 0 is used
        // when no count exists yet.
        long cnt = editor.getLong(StateKey.BG_EXP_CNT, 0L);
        LogUtils2.debugFormat("Metrics.BgExp", "onException: typeStr %s", exitType.name());
        editor.put(StateKey.BG_EXP_CNT, (cnt + 1L))
                .put(StateKey.EXIT_TYPE, exitType.name())
                .put(StateKey.EXCEPTION_TIME, exceptionTime);

        // Only PAGE_CLEAR applies the edit and then reports a copy of the edited state, together
        // with StateChangeMonitor's last fetch time; every other exit type is committed without a
        // report.
        if (exitType == StateChangeMonitor.ExitType.PAGE_CLEAR) {
            editor.apply();
            BackgroundExceptionMonitor.getInstance().reportTerminationException(editor.copy(), StateChangeMonitor.getInstance().getLastFetchTime());
        } else {
            editor.commit();
        }
    }

}
