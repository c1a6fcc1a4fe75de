/*
 * Chain step that, only in scan mode 3, requires the adapter to support offloaded scan batching
 * unless the config forces batching. Every other mode passes straight to the next step.
 */
package com.android.scancenter.scan.chain;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.BatchNotSupportedException;
import com.android.scancenter.scan.exception.BluetoothUnavailableException;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

/**
 * 检测当前设备是否支持批量扫描
 */
public class BatchSupportHandler implements ScanChainHandler {
    @Override
    public boolean handle(@NonNull ScanChainContext chainContext) {
        //扫描模式为批量扫描模式
        if (chainContext.getSettings().getScanMode() == 3) {
            return checkBatchSupport( chainContext );
        } else {
            return chainContext.proceed();
        }
    }

    public final boolean checkBatchSupport(ScanChainContext chainContext) {
        final MtBluetoothAdapter adapter = chainContext.getAdapter();
        //第一步 检测当前蓝牙适配器，如果蓝牙适配器为null 返回蓝牙不可用异常
        if (adapter == null) {
            // Each failure path reports onStart(false) before onFailed and returns false, so later
            // steps, including the scan start, never run.
            chainContext.getCallback().onStart(false);
            chainContext.getCallback().onFailed(new BluetoothUnavailableException());
            return false;
        }
        if (adapter.isOffloadedScanBatchingSupported()) {
            return chainContext.proceed();
        } else {
            // Forced batching skips the support check and continues down the chain.
            if (chainContext.getSettings().getConfig().isForceBatch()) {
                return chainContext.proceed();
            }
            //当前设备不支持，直接返回异常
            chainContext.getCallback().onStart(false);
            chainContext.getCallback().onFailed(new BatchNotSupportedException("当前设备 不支持蓝牙批量扫描"));
            return false;
        }
    }
}
