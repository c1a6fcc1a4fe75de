/*
 * A per-process settings record holding a name, an on/off flag, a ratio and a task limit. reset
 * gives a disabled default, while useMainProcess gives an enabled setting with full ratio under
 * the main-process key. @Keep keeps the field names through code shrinking, so data bound by field
 * name still maps onto them.
 */
package com.meituan.android.paladin;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneProcessConfigBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    public String processName;
    @Keep
    public boolean enable;
    @Keep
    public double ratio;
    @Keep
    public int taskLimit;

    public void reset() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OneProcessConfigBean.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1404015)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1404015);
            return;
        }
        // The default is disabled, ratio 0, with the same 1000 task limit that useMainProcess
        // uses.
        processName = "unknown";
        enable = false;
        ratio = 0;
        taskLimit = 1000;
    }

    public void useMainProcess() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OneProcessConfigBean.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15288381)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15288381);
            return;
        }
        // This differs from reset only in the name, the enabled flag and a ratio of 1; the task
        // limit stays at 1000.
        processName = "Paladin_Keyword_MainProcess";
        enable = true;
        ratio = 1;
        taskLimit = 1000;
    }
}
