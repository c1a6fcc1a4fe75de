/*
 * Sends LogUtils2 output to Logan, using a log switch from the Metrics remote config and a tag
 * that names the current process. log() writes one line, enable() gates logging on the remote
 * config, tag() builds a bracketed process suffix, and printToLogcat() reads a system property to
 * decide whether output also goes to logcat.
 */
package com.meituan.metrics.callback;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.RemoteConfig;
import com.meituan.metrics.util.SystemPropertyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class LoganLogger implements LogUtils2.XLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void log(String TAG, String msg) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg}, this, changeQuickRedirect, 6207191)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg}, this, changeQuickRedirect, 6207191);
            return;
        }
        try {
            // Each message is written with Logan log type 52 as a one-element array; a failure
            // only prints the stack trace, so logging never throws to the caller.
            Logan.w(TAG, 52, new String[]{msg});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2156780)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2156780);
        }
        RemoteConfig config = Metrics.getInstance().getConfig();
        // Before the remote config is available, logging stays off.
        if (config == null) {
            return false;
        }
        if (!config.isXLogEnabled()) {
            System.out.println("Metrics.XLog not enable");
            return false;
        }
        return true;
    }

    @Override
    public String tag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1787435)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1787435);
        }
        try {
            String procName;
            Context context = Metrics.getInstance().getContext();
            // The main process is tagged "[Main]"; for any other process only the text after the
            // first colon is kept, so a process named app:push gives "[push]".
            if (ProcessUtils.isMainProcess(context)) {
                procName = "Main";
            } else {
                procName = ProcessUtils.getCurrentProcessName(context);
            }
            if (!TextUtils.isEmpty(procName)) {
                String suffx = procName;
                if (procName.contains(":")) {
                    suffx = procName.substring(procName.indexOf(':') + 1);
                }
                return "[" + suffx + "]";
            }
        } catch (Throwable e) {
        }
        // An empty process name or any exception yields an empty tag.
        return "";
    }

    @Override
    public boolean printToLogcat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4365869)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4365869);
        }
        // Logcat output is on only when the property debug.met.log2c is exactly "1"; a missing
        // property falls back to "0".
        return "1".equals(SystemPropertyUtils.get("debug.met.log2c", "0"));
    }
}
