package com.rentenia.android.pdascan.library.chainway.utility;

import android.content.Context;

/**
 * Each setter configures the device scan service; callers cannot tell whether a setting took
 * effect.
 */
public interface ScanControl {
    /**
     * 设置输出模式
     */
    void setOutputMode(Context context, int mode);

    /***
     * 回车
     */
    void setEnterEnabled(Context context, boolean enter);

    /**
     * 广播  接收的信息
     *
     * @param broadcastAction 自定义 广播 action
     * @param data            自定义 data值
     */
    void sendScanResultBroadcast(Context context, String broadcastAction, String data);

    void setSuccessSound(Context context, boolean successSound);

    /**
     * 连续扫描功能
     *
     * @param isContinuous 是否开启
     */
    void setContinuousScan(Context context, boolean isContinuous);

    /**
     * Implementations may block the caller after sending the request.
     */
    void enableFunction(Context context, int function);

    /**
     * 扫描失败时是否发送无法获取条码的广播
     */
    void setScanFailureBroadcast(Context context, boolean enable);

    void setFailureSound(Context context, boolean failureSound);

    /**
     * 松开扫描按键后是否停止扫描
     */
    void setReleaseScanEnabled(Context context, boolean enable);
}
