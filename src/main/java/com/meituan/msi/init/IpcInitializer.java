/*
 * Sets up cross-process communication: it initializes the IPC logger with the package name, then
 * registers one service keyed by that name and pointing at a content provider URI built from it. A
 * static volatile flag makes later calls return early once setup has finished.
 */
package com.meituan.msi.init;

import android.content.Context;

import com.android.meituan.multiprocess.IpcManager;
import com.android.meituan.multiprocess.IpcRegistry;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.util.ipc.IpcLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IpcInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7775216125419985358L);
    }

    /**
     * Set only after IpcManager.init returns; volatile so a thread that reads true sees the
     * completed setup.
     */
    public static volatile boolean initialized = false;

    public static void initIpc(Context context) {
        String billing_debug_bms;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = IpcInitializer.changeQuickRedirect;
        // If a hot patch is installed for this method, the call goes to the patch and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9527562)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9527562);
            return;
        }
        if (initialized) {
            return;
        }
        billing_debug_bms = context.getPackageName();
        IpcLogger.init("" + billing_debug_bms);
        // Of the four callbacks, only addService does any work; the others are left empty.
        IpcManager.init(context, new com.android.meituan.multiprocess.init.ProcessInitializer() {
            @Override
            public void addServiceManager(IpcRegistry ipcRegistry) {
            }

            @Override
            public void addService(IpcRegistry ipcRegistry) {
                ipcRegistry.register("" + billing_debug_bms, String.format("content://%s.MSIIPCMainContentProvider", billing_debug_bms));
            }

            @Override
            public void setLog(IpcRegistry ipcRegistry) {
            }

            @Override
            public void onAddTypeTransfer(com.android.meituan.multiprocess.init.TypeTransferReceiver typeTransferReceiver) {
            }
        });
        initialized = true;
    }
}
