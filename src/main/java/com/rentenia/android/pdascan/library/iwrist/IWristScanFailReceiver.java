/*
 * Turns the device scanner's failure broadcast and its hardware scan-key broadcast into Messages
 * posted to a ScanResultHandler. One shared instance comes from getInstance. register and
 * unregister use an atomic flag, so repeated calls add or remove the system registration only
 * once. A failure intent becomes a ScanResult2 failure with what set to a timeout or failure code.
 * A key intent becomes a SubscribeData that carries the key code and the scan-start key-down event
 * name.
 */
package com.rentenia.android.pdascan.library.iwrist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.annotation.NonNull;

import com.rentenia.android.pdascan.library.bean.KeyAction;
import com.rentenia.android.pdascan.library.bean.ScanResult2;
import com.rentenia.android.pdascan.library.bean.SubscribeData;
import com.rentenia.android.pdascan.library.broadcast.receiver.ScanResultHandler;
import com.rentenia.android.pdascan.library.broadcast.receiver.ScanResultReceiver;
import com.rentenia.android.pdascan.library.utils.PdaLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 接收iWrist扫码失败的通知和实体按键广播
 */
public class IWristScanFailReceiver extends BroadcastReceiver {

    /**
     * Filled lazily by getInstance; volatile so the unlocked first check sees a fully built
     * object.
     */
    public volatile static IWristScanFailReceiver instance = null;
    /**
     * True while this receiver is registered with a context; guards register and unregister
     * against repeats.
     */
    public AtomicBoolean registered = new AtomicBoolean(false);
    public ScanResultHandler handler = new ScanResultHandler();

    public IWristScanFailReceiver() {

    }

    @NonNull
    public static IWristScanFailReceiver getInstance() {
        if (null == instance) {
            // Double-checked creation: only the first caller that finds the field null while
            // holding the lock builds the instance. The lock is taken on ScanResultReceiver.class.
            synchronized (ScanResultReceiver.class) {
                if (null == instance) {
                    instance = new IWristScanFailReceiver();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        if (null == context) {
            PdaLog.info("context为空，注册失败");
            return;
        }

        // getAndSet returns the old value, so only the first call after construction or after
        // unregister reaches registerReceiver, and the receiver is never added twice.
        if (registered.getAndSet(true)) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.receive_scan_fail_action");
        // iwrist的实体按钮广播
        intentFilter.addAction("com.eastaeon.scankey.KEY_DOWN");
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        if (null == context) {
            PdaLog.info("context为空，取消注册失败");
            return;
        }

        // Only a set flag is cleared and unregistered; an unregister without a matching register
        // returns here before unregisterReceiver.
        if (!registered.getAndSet(false)) {
            return;
        }

        // Any exception from unregisterReceiver is printed and swallowed, and the flag stays
        // cleared.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 扫码广播 失败回调action
        if ("com.android.receive_scan_fail_action".equals(action)) {

            // A missing failType extra reads as -1. That is not 0, so it is reported as a failure
            // with code 20000003; only 0 gives a timeout with 20000004.
            int failType = intent.getIntExtra("failType", -1);
            String errorMsg;
            if (failType == 0) {
                //timeout
                errorMsg = "扫码超时";
            }else {
                //failed
                errorMsg = "扫码失败";
            }

            Message message = Message.obtain();
            // 20000004: 扫码超时，20000003: 扫码失败
            message.what = failType == 0 ? 20000004 : 20000003;
            message.obj = ScanResult2.failure(errorMsg);
            handler.sendMessage(message);
            PdaLog.info(errorMsg);
        }

        //iwrist的实体按钮广播
        if("com.eastaeon.scankey.KEY_DOWN".equals(action)) {
            // A missing keycode extra yields -1, which is still sent on to the handler.
            int keycode = intent.getIntExtra("keycode", -1);
            Message message = Message.obtain();
            message.what = 20000005;
            SubscribeData subscribeData = new SubscribeData(context);
            subscribeData.setKeyCode(keycode);
            // Every key-down broadcast is reported as the scan-start key-down event, whatever key
            // code it carries.
            subscribeData.setEventName(KeyAction.ACTION_KEY_SCAN_START_DOWN.getValue());
            message.obj = subscribeData;
            handler.sendMessage(message);
            PdaLog.info("监听到的keyCode:{0}",keycode);
        }
    }

}
