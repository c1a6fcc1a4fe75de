package com.meituan.android.bizpaysdk.recce;

import android.content.Context;
import android.util.Log;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.knbbridge.MTKNBRequestBizPaymentJsHandler;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.cashier.bridge.AppInfoProvider;
import com.meituan.android.cashier.bridge.CashierBridge;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;

import java.util.List;

/**
 * Sets up the Recce runtime once per process. The init method sets a CashierBridge info provider
 * and registers the bizpay JS handler. It then calls two methods with empty bodies and finally
 * initializes RecceManager with an environment provider. Both providers read MTBizPayManager's
 * config delegate a single time, when they are created, and return empty strings for
 * delegate-backed values whenever that delegate is null.
 */
public class RecceInitializer {
    /**
     * Set only after every step has returned; if a step throws, it stays false and a later init
     * call runs all steps again.
     */
    public static boolean initialized = false;
    /**
     * Wall-clock time in milliseconds when the setup run began; it stays 0 until init first runs
     * setup.
     */
    public static long initTimeMillis;

    public static void init(Context context) {
        if(!initialized) {
            initTimeMillis = System.currentTimeMillis();
            initCashierBridge();
            registerJsHandlers();
            initPlaceholderOne();
            initPlaceholderTwo();
            initRecce(context);
            initialized = true;
        }
    }

    /**
     * This method is public and has no guard of its own, so calling it outside init calls
     * RecceManager.init again each time.
     */
    public static void initRecce(final Context context){
        Log.i("Recce-Android", "bizpay initRecce ");
        // The delegate is captured at setup time; if it is null then, every delegate-backed getter
        // below returns "" for good, even if a delegate is configured later.
        final MTBizPayConfigDelegate configDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
        // The provider queries the delegate on each call, so values such as the user token follow
        // the delegate's current state rather than a snapshot.
        RecceManager.init(context, new AppEnvProvider() {
            @Override
            public String getCityId() {
                if (configDelegate != null) {
                    return configDelegate.getCityId();
                }
                return "";
            }

            @Override
            public String getLatitude() {
                if (configDelegate != null) {
                    return configDelegate.getLatitude();
                }
                return "";
            }

            @Override
            public String getLongitude() {
                if (configDelegate != null) {
                    return configDelegate.getLongitude();
                }
                return "";
            }

            @Override
            public String getUserToken() {
                if (configDelegate != null) {
                    // 获取登录token
                    return configDelegate.getUserToken();
                }
                return "";
            }

            @Override
            public String getUserId() {
                if (configDelegate != null) {
                    return configDelegate.getUserId();
                }
                return "";
            }

            @Override
            public String getAppFlavor() {
                if (configDelegate != null) {
                    return configDelegate.getAppFlavor();
                }
                return "";
            }

            @Override
            public String getAppChannel() {
                if(null != configDelegate) {
                    return configDelegate.getAppChannel();
                }
                return "";
            }

            @Override
            public String getDeviceId() {
                if (configDelegate != null) {
                    // The device id reported to Recce is the delegate's union id.
                    return configDelegate.getUnionId();
                }
                return "";
            }

            @Override
            public String getAppName() {
                if (configDelegate != null) {
                    return configDelegate.getAppName();
                }
                return "";
            }

            @Override
            public String getAppVersion() {
                if (configDelegate != null) {
                    // Recce receives the NB app version, not the value of getAppVersion.
                    return configDelegate.getNBAppVersion();
                }
                return "";
            }

            @Override
            public List<String> getAllowedHosts() {
                // Allowed hosts and network type come from RecceHornConfig and do not depend on
                // the delegate, so they work even when it is null.
                return RecceHornConfig.getNoCookiesPaths();
            }

            @Override
            public String getNetworkType() {
                return RecceHornConfig.getNetworkType();
            }
        });
    }

    /**
     * 初始化CashierBridge
     */
    public static void initCashierBridge() {
        // The delegate is captured here too; a null delegate at this point makes every getter
        // return "".
        final MTBizPayConfigDelegate configDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
        CashierBridge.setProvider(new AppInfoProvider() {
            @Override
            public String getAppId() {
                // 只记录日志，始终返回空串
                if (configDelegate != null) {
                    Log.i("Recce-Android", "third getUnionId = " + configDelegate.getUnionId());
                    configDelegate.getUnionId();
                }
                return "";
            }

            @Override
            public String getWechatKey() {
                if (configDelegate != null) {
                    Log.i("Recce-Android", "third getWechatKey");
                    // Of the four bridge getters, only this one returns the delegate's value.
                    return configDelegate.getWechatKey();
                }
                return "";
            }

            @Override
            public String getCityId() {
                // 只记录日志，始终返回空串
                if (configDelegate != null) {
                    Log.i("Recce-Android", "third getCityId = " + configDelegate.getCityId());
                    configDelegate.getCityId();
                }
                return "";
            }

            @Override
            public String getAppVersion() {
                // 只记录日志，始终返回空串
                if (configDelegate != null) {
                    // Both version values are logged side by side, but neither is returned.
                    Log.i("Recce-Android", "third getNBAppVersion = " + configDelegate.getNBAppVersion() + " getAppVersion = " + configDelegate.getAppVersion());
                    configDelegate.getNBAppVersion();
                }
                return "";
            }
        });
    }

    public static void registerJsHandlers() {
        // Registers MTKNBRequestBizPaymentJsHandler under the name "pay.bizpay", passing the fixed
        // string argument unchanged to the factory.
        JsHandlerFactory
                .registerJsHandler(
                        "pay.bizpay",
                        "qucWhhgCMaPT4/cjEfOSGu79e0lzwP1UPHAZgNeU1QybrnSfvMpTe21o7ZT80nE2qIfqkXsNvhf4S1MTmltNgA==",
                        MTKNBRequestBizPaymentJsHandler.class);
    }

    public static void initPlaceholderOne() {}
    public static void initPlaceholderTwo() {}
}
