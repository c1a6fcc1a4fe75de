package com.rentenia.android.pdascan.library;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentenia.android.pdascan.library.bean.DeviceConfig;
import com.rentenia.android.pdascan.library.bean.SubscribeData;
import com.rentenia.android.pdascan.library.broadcast.receiver.ScanResultReceiver;
import com.rentenia.android.pdascan.library.config.CommonConfig;
import com.rentenia.android.pdascan.library.iwrist.IWristScanFailReceiver;
import com.rentenia.android.pdascan.library.interfaces.ScanChannel;
import com.rentenia.android.pdascan.library.interfaces.ScanStateCallback;
import com.rentenia.android.pdascan.library.interfaces.ScanVendor;
import com.rentenia.android.pdascan.library.utils.AppContextHolder;
import com.rentenia.android.pdascan.library.utils.PdaLog;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

/**
 * Static entry point: initialize must run first so that the config callback can choose a scanner,
 * and the listener calls throw until that has happened.
 */
public class ScanManager2 {


    public static final Gson gson = new Gson();


    /**
     * Stays null until initialize runs; in the meantime getProvider hands out a new CommonConfig
     * on each call.
     */
    public static ScanVendor provider;

    // 监听扫描状态，新增监听
    public static void registerListener(ScanStateCallback callback) {
        ScanChannel scanner = ScanSdk.getInstance().getScanner();
        if (scanner == null) {
            throw new RuntimeException("尚未进行初始化");
        }
        scanner.addListener(callback);
    }

    // 配置文件拉取更新后，需要重新初始化相应的扫码模块
    public static void initialize(Application application, ScanVendor scanVendor) {
        // The vendor is stored before listenForConfig, because that method reads getProvider for
        // the config key.
        AppContextHolder.setApplication(application);
        provider = scanVendor;
        listenForConfig(application);
    }

    public static void listenForConfig(final Application application) {
        String configKey = getProvider().getName();
        Horn.register(configKey, new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                // Failed or empty config updates are ignored, and parse errors are only logged.
                // Each supported update rebuilds the scanner from new channel instances, so
                // listeners added to the previous scanner are not carried over.
                if (success && !TextUtils.isEmpty(result)) {
                    try {
                        DeviceConfig deviceConfig = gson.fromJson(result, DeviceConfig.class);
                        if (deviceConfig != null && deviceConfig.isSupported()) {
                            ScanSdk.getInstance().initScanner(application, getProvider());
                            getProvider().init(application);
                            PdaLog.info("pda满足条件，开启广播监听扫描内容");
                        }

                    } catch (Throwable t) {
                        PdaLog.error(t, "pda配置解析失败");
                    }
                }
            }
        });
        // 配置调试开关
        Horn.debug(application, configKey, getProvider().isAvailable());
    }

    public static void publish(SubscribeData data) {
        ScanChannel scanner = ScanSdk.getInstance().getScanner();
        if (scanner == null) {
            // Unlike registerListener, publishing before a scanner exists is silently dropped.
            return;
        }
        scanner.getEventSubject().onNext(data);
        PdaLog.info("publish发送数据{0}", data.toString());
    }

    // 配置支持时注册扫描广播接收器
    public static void registerReceivers(Context context) {
        // Reads only the cached config; with no cache, nothing is registered and no fetch is
        // triggered.
        String s = Horn.accessCache(getProvider().getName());
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            DeviceConfig deviceConfig = gson.fromJson(s, DeviceConfig.class);
            if (deviceConfig != null && deviceConfig.isSupported()) {
                ScanResultReceiver.getInstance().register(context);
                IWristScanFailReceiver.getInstance().register(context);
            }
        } catch (Throwable t) {
            PdaLog.error(t, "pda配置解析失败");
        }

    }

    // 移除扫描状态监听
    public static void unregisterListener(ScanStateCallback callback) {
        ScanChannel scanner = ScanSdk.getInstance().getScanner();
        if (scanner == null) {
            throw new RuntimeException("尚未进行初始化");
        }
        scanner.removeListener(callback);
    }

    // 注销扫描广播接收器
    public static void unregisterReceivers(Context context) {
        // Both receivers are unregistered, whatever the config says.
        ScanResultReceiver.getInstance().unregister(context);
        IWristScanFailReceiver.getInstance().unregister(context);
    }

    public static ScanVendor getProvider() {
        return provider == null ? new CommonConfig() : provider;
    }
}
