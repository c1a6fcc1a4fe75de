/*
 * Defines a pre-scan step that receives a chain context and returns whether scanning may go on.
 * The context gives each step the tag, callback, Android context, a possibly null adapter and the
 * settings, plus proceed to run the next step.
 */
package com.android.scancenter.scan.chain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

/**
 * 扫描前检查的链式处理接口
 */
public interface ScanChainHandler {
    /**
     * Implementations return the result of proceed to continue, or false after reporting
     * onStart(false) and onFailed to the callback.
     */
    boolean handle(@NonNull final ScanChainContext chainContext);

    //扫描的上下文状态
    interface ScanChainContext {
        //当前扫描调用的标识
        String getTag();

        /**
         * 执行链中的下一个处理器
         *
         * @return
         */
        boolean proceed();

        /**
         * 扫描的接口回调类；
         */
        DeviceScanListener getCallback();

        /**
         * 上下文
         *
         * @return
         */
        @NonNull
        Context getContext();

        /**
         * 蓝牙适配器
         *
         * @return
         */
        @Nullable
        MtBluetoothAdapter getAdapter();

        /**
         * 扫描设置类；
         *
         * @return
         */
        ScanSetting getSettings();
    }

}
