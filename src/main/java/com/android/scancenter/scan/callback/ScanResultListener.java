package com.android.scancenter.scan.callback;

import android.bluetooth.le.ScanResult;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/**
 * 转发的底层的数据请求监听
 */
public interface ScanResultListener {
    /**
     * 批量扫描结果
     * @param benchResults
     */
    void onResults(List<ScanResult> benchResults);

    /**
     * 扫描异常
     * @param onError
     */
    void onError( Exception onError);

    /**
     * 扫描普通单个设备
     * @param device
     */
    void onDeviceFound(BleDevice device);

    /**
     * 表示扫描结束
     */
    void onFinish();

}
