/*
 * A fallback scanner that turns active when DeviceUtils.isIwrist passes. After the parent init it
 * sends two settings broadcasts that switch the device scanner to broadcast output.
 */
package com.rentenia.android.pdascan.library.iwrist;

import android.app.Application;
import android.content.Intent;

import com.rentenia.android.pdascan.library.FallbackScanner;
import com.rentenia.android.pdascan.library.utils.DeviceUtils;

/**
 * 基于广播的扫码解析支持类
 */

public class IWristScanner extends FallbackScanner {

    /**
     * 判断当前环境是不是在设备支持的 环境上，即是否应该使用基于广播的方式
     */
    @Override
    public boolean isActive() {
        return DeviceUtils.isIwrist();
    }

    @Override
    public void init(Application application) {
        // The parent init runs before the device settings are sent.
        super.init(application);

        Intent intent = new Intent("com.android.scanner.service_settings");
        intent.putExtra("barcode_send_mode", "BROADCAST");
        intent.putExtra("sound_play", true);
        intent.putExtra("viberate", true); // 震动
        intent.putExtra("endchar", "NONE"); // 扫码结果后缀：不使用任何符号
        application.sendBroadcast(intent);

        // The second settings broadcast names where results arrive: action
        // android.intent.action.SCANRESULT, with the barcode under extra key "value".
        Intent intent5 = new Intent("com.android.service_settings");
        intent5.putExtra("action_barcode_broadcast", "android.intent.action.SCANRESULT");
        intent5.putExtra("key_barcode_broadcast", "value");
        // 输出控制
        intent5.putExtra("result_output_control", 0);
        application.sendBroadcast(intent5);
    }

    @Override
    public int getPriority() {
        // Higher than the 600 returned by UrovoScanner.
        return 800;
    }

}
