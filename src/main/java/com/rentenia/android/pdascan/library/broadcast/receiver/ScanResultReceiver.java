/*
 * Receives the scanner's result, failure and timeout broadcasts, turns each into a ScanResult2 and
 * posts it with a message code to ScanResultHandler, which delivers it on the main thread. One
 * shared instance comes from getInstance. register and unregister flip an AtomicBoolean, so
 * repeated calls register or unregister at most once per cycle. A non-empty raw value is passed
 * through the current ScanManager2 provider before being wrapped as a success. An empty value is
 * reported as a failure.
 */
package com.rentenia.android.pdascan.library.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rentenia.android.pdascan.library.ScanManager2;
import com.rentenia.android.pdascan.library.bean.ScanResult2;
import com.rentenia.android.pdascan.library.utils.PdaLog;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Package com.rentenia.android.pdascan.library.broadcast.receiver
 * 扫码广播接收器
 */
public final class ScanResultReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 注册的状态，防止重复注册
    public AtomicBoolean registered;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public volatile static ScanResultReceiver instance;

    /**
     * Created in the constructor, so every broadcast to one instance goes through a single handler
     * bound to the main looper.
     */
    public ScanResultHandler handler;

    static {
        PaladinFacade.recordId(4693935995538573791L);
    }

    public ScanResultReceiver() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10333950)) {
            PatchProxy.accessDispatch(args, this, redirect, 10333950);
            return;
        }
        registered = new AtomicBoolean(false);
        handler = new ScanResultHandler();
    }

    @NonNull
    public static ScanResultReceiver getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12711011)) {
            return (ScanResultReceiver) PatchProxy.accessDispatch(args, null, redirect, 12711011);
        }
        // The unlocked check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two racing threads from each building an instance.
        if (null == instance) {
            synchronized (ScanResultReceiver.class) {
                if (null == instance) {
                    instance = new ScanResultReceiver();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5558676)) {
            PatchProxy.accessDispatch(args, this, redirect, 5558676);
            return;
        }
        // A null context is logged and ignored, leaving registered unchanged.
        if (null == context) {
            PdaLog.info("context为空，注册失败");
            return;
        }
        // getAndSet flips the flag and returns its old value in one atomic step. Only the first of
        // several calls, even concurrent ones, registers, and later calls do nothing until
        // unregister clears the flag.
        if (!registered.getAndSet(true)) {
            // All three actions share one filter, so a single registration covers success, failure
            // and timeout.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCANRESULT");
            intentFilter.addAction("android.intent.action.SCANFAIL");
            intentFilter.addAction("android.intent.action.SCANTIMEOUT");
            context.registerReceiver(this, intentFilter);
            PdaLog.info("ScanResult广播接收器注册成功");
        }
    }

    public void unregister(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3206230)) {
            PatchProxy.accessDispatch(args, this, redirect, 3206230);
            return;
        }
        if (null == context) {
            PdaLog.info("context为空，取消注册失败");
            return;
        }
        // The flag is cleared before unregisterReceiver runs. If that call throws, the flag still
        // stays false and a later register will register again.
        if (registered.getAndSet(false)) {
            try {
                context.unregisterReceiver(this);
                PdaLog.info("ScanResult广播接收器取消注册成功");
            } catch (Exception e) {
                PdaLog.error(e, "ScanResult广播接收器取消注册失败");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15370849)) {
            PatchProxy.accessDispatch(args, this, redirect, 15370849);
            return;
        }
        // The three checks are separate ifs, but an intent carries one action, so at most one
        // branch runs. An unrecognized or null action posts nothing.
        String broadcastAction = intent.getAction();
        // PDA扫码成功
        if ("android.intent.action.SCANRESULT".equals(broadcastAction)) {
            // A missing "value" extra gives null, which TextUtils.isEmpty treats as empty.
            String result = intent.getStringExtra("value");
            PdaLog.info("扫码成功，原始结果{0}", result);
            // Message.obtain takes a Message from the pool. Each branch sets what and obj before
            // sending it.
            Message message = Message.obtain();
            if (TextUtils.isEmpty(result)) {
                // 扫码结果为空串
                message.what = 20000003;
                // An empty or missing value gets failure code 20000003, the same code as a
                // SCANFAIL broadcast, so listeners receive it through onScanError.
                message.obj = ScanResult2.failure("扫码结果为空串");
                handler.sendMessage(message);
            } else {
                // 根据当前的渠道provider，处理原始的扫码结果scanValue
                String scanValue = ScanManager2.getProvider().getDeviceProperty(result);
                ScanResult2 scanResult = ScanResult2.success(scanValue, String.valueOf(System.currentTimeMillis()));
                message.what = 20000002;
                message.obj = scanResult;
                handler.sendMessage(message);
            }
        }
        // PDA扫码失败
        if ("android.intent.action.SCANFAIL".equals(broadcastAction)) {
            Message message = Message.obtain();
            message.what = 20000003;
            message.obj = ScanResult2.failure("扫码失败");
            handler.sendMessage(message);
            PdaLog.info("扫码失败");
        }
        // PDA扫码超时
        if ("android.intent.action.SCANTIMEOUT".equals(broadcastAction)) {
            Message message = Message.obtain();
            // A timeout has its own code 20000004, but the handler routes it to onScanError just
            // like a failure.
            message.what = 20000004;
            message.obj = ScanResult2.failure("扫码超时");
            handler.sendMessage(message);
            PdaLog.info("扫码超时");
        }
    }
}
