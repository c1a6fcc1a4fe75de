/*
 * A fallback scanner for devices matched by DeviceUtils.isUrovo. After the parent init it
 * configures the device ScanManager for broadcast output. Two helpers each read one parameter and
 * write it only when the read returns a value that differs, so an unchanged setting is not
 * rewritten.
 */
package com.rentenia.android.pdascan.library.urovo;

import android.app.Application;
import android.device.ScanManager;
import android.os.Build;

import com.rentenia.android.pdascan.library.FallbackScanner;
import com.rentenia.android.pdascan.library.utils.DeviceUtils;

/**
 * 基于广播的扫码解析支持类
 */

public class UrovoScanner extends FallbackScanner {

    public final void setIntParameter(ScanManager scanManager, int name, int value) {
        final int[] name1 = {name};
        int[] vals = scanManager.getParameterInts(name1);
        // Nothing is written when the read returns null or an empty array, so a parameter the
        // device does not report stays untouched.
        if (vals != null && vals.length > 0 && vals[0] != value) {
            final int[] values = {value};
            scanManager.setParameterInts(name1, values);
        }
    }

    public final void setStringParameter(ScanManager scanManager, int name, String value) {
        final int[] name1 = {name};
        String[] vals = scanManager.getParameterString(name1);
        // value must be non-null, because equals is called on it. Example: read "value", requested
        // "value" means no write.
        if (vals != null && vals.length > 0 && !value.equals(vals[0])) {
            final String[] values = {value};
            scanManager.setParameterString(name1, values);
        }
    }

    public final void configureScanner(){
        // A new ScanManager is created on each call.
        ScanManager mBcrManager = new ScanManager();
        mBcrManager.switchOutputMode(0);
        //Barcode 2D broadcast mode
        if (Build.VERSION.SDK_INT < 31) {
            // 扫码结果广播的action
            setStringParameter(mBcrManager, 200000, "android.intent.action.SCANRESULT");
            // 扫码结果在广播中的extra key
            setStringParameter(mBcrManager, 200002, "value");
        }
        // The broadcast action and extra key are set only below SDK 31; this int parameter is
        // applied on every SDK level.
        setIntParameter(mBcrManager, 6, 2);
    }

    @Override
    public void init(Application application) {
        super.init(application);
        configureScanner();
    }

    /**
     * 判断当前环境是不是在设备支持的 环境上，即是否应该使用基于广播的方式
     */
    @Override
    public boolean isActive() {
        return DeviceUtils.isUrovo();
    }

    @Override
    public int getPriority() {
        return 600;
    }

}
