/*
 * Chain step that stops the scan with onStart(false) and a failure when no Bluetooth adapter can
 * be obtained or the adapter is switched off. Otherwise it returns the result of the remaining
 * steps.
 */
package com.android.scancenter.scan.chain;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.BluetoothDisabledException;
import com.android.scancenter.scan.exception.BluetoothUnavailableException;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

/**
 * 检测当前蓝牙是否开启
 */
public class BluetoothEnabledHandler implements ScanChainHandler {
    @Override
    public boolean handle(@NonNull ScanChainContext chainContext) {
        final MtBluetoothAdapter adapter = chainContext.getAdapter();
        // Null is checked first because isEnabled would otherwise be called on a null adapter.
        if (adapter == null) {
            //返回当前蓝牙不可用异常
            chainContext.getCallback().onStart(false);
            chainContext.getCallback().onFailed(new BluetoothUnavailableException());
            return false;
        } else if (!adapter.isEnabled()) {
            //返回当前没有开启蓝牙的异常
            chainContext.getCallback().onStart(false);
            chainContext.getCallback().onFailed(new BluetoothDisabledException(false, null));
            return false;
        } else {
            //向下调用，走下一个Handler类的处理方法
            return chainContext.proceed();
        }
    }
}
