/*
 * Hooks that an initializer implements to register its process's instances, services and log
 * target, and to add TypeTransfer implementations through the given receiver.
 */
package com.android.meituan.multiprocess.init;

import com.android.meituan.multiprocess.IpcRegistry;

public interface ProcessInitializer {

    /**
     * 添加当前进程的示例
     */
    void addServiceManager(IpcRegistry serviceManager);

    /**
     * 添加当前进程内部存在的service
     */
    void addService(IpcRegistry serviceManager);

    void onAddTypeTransfer(TypeTransferReceiver receiver);

    void setLog(IpcRegistry logger);

}
