/*
 * Wraps a carrier one-tap login client in a lazily created shared instance and drives it through
 * the numbered steps. Construction detects the carrier code once, and registers configListener so
 * the login config result can reach onLoginConfigResult. That method checks the per-carrier
 * switches and calls initForOperator, which reads app credentials from PluginManager, builds
 * operatorClient and reports progress through OperatorClientCallback. Afterwards, preLogin fetches
 * the SIM's masked number (plus a token and expiry for code "3"), and fetchLoginResult returns a
 * login token. For code "3" that token may come from the OperatorManager cache instead of a new
 * loginAuth call. Every step shares operatorClient, operatorType and operatorCallback.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.passport.DebugFlags;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.interfaces.UmcVerifyListener;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PhoneOperator;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.LoginConfigResult;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.OperatorClient;
import com.sankuai.android.jarvis.Jarvis;

public final class OperatorLoginUtil {

    /**
     * Set by the first getInstance call and never reset in this class.
     */
    public static OperatorLoginUtil instance;

    /**
     * Null until createOperatorClient builds it; fetchLoginResult, preLogin and
     * isOperatorClientReady all treat null as not ready.
     */
    public OperatorClient operatorClient;

    /**
     * Static, so carrier detection runs at most once per process, even if another instance is
     * constructed directly.
     */
    public static boolean initialized = false;

    /**
     * Carrier code returned by the SDK; this class acts on "1" (mobile), "2" (unicom) and "3"
     * (telecom), as logged in onLoginConfigResult.
     */
    public String operatorType;

    /**
     * Handed out by getConfigListener so the config fetch can call back; onFailed is empty, so a
     * failed config fetch produces no OperatorClientCallback event.
     */
    public OperatorPlugin configListener;
    //外部回调
    public OperatorClientCallback operatorCallback;
    /**
     * Passed to the client only on the asynchronous build path; the synchronous build does not
     * apply it.
     */
    public boolean notifyOnInit;
    //上层
    public Context appContext;


    /**
     * 创建本类的单例。
     */
    public static OperatorLoginUtil getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            instance = new OperatorLoginUtil(context);
        }
        return instance;
    }

    /**
     * If context or its application context is null, appContext stays null, carrier detection is
     * skipped, and a later initForOperator ends in onInitFailed.
     */
    public OperatorLoginUtil(Context context) {
        configListener = new OperatorPlugin() {
            @Override
            public void onSuccess(LoginConfigResult loginConfigResult) {
                onLoginConfigResult(loginConfigResult);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        };

        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
            initIfNeeded(appContext);
        }
    }

    /**
     * Reports only whether operatorClient is non-null, and does nothing when no callback is set.
     * On the asynchronous path it runs on the worker thread, so onInitialized or onInitFailed is
     * delivered there.
     */
    public final void initOperatorClient() {
        if (DebugFlags.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient init success");
        }
        if (operatorClient != null) {
            if (operatorCallback != null) {
                operatorCallback.onInitialized();
                LogUtils3.log("OperatorLoginUtil.initOperatorClient", "operatorClient has initialized", "");
            }
        } else {
            if (operatorCallback != null) {
                operatorCallback.onInitFailed();
                LogUtils3.log("OperatorLoginUtil.initOperatorClient", "operatorClient init fail", "");
            }
        }
    }

    /**
     * onPrepare fires first. Async mode builds the client on a Jarvis thread with a 5 * 1000 =
     * 5000 ms timeout, or just re-reports if a client exists. Sync mode builds inline and leaves
     * reporting to the caller.
     */
    public final void createOperatorClient(String appID, String appKey, boolean isAsync) {
        if (operatorCallback != null) {
            operatorCallback.onPrepare();
        }
        if (isAsync) {
            if (operatorClient == null) {
                Jarvis.newThread("createOperatorClient.operatorClientNew", new Runnable() {
                    @Override
                    public void run() {
                        // The field is assigned before initOperatorClient runs, so that report
                        // sees a non-null client and calls onInitialized.
                        operatorClient = new OperatorClient.Builder()
                                .context(appContext)
                                .appId(appID)
                                .appKey(appKey)
                                .debug(false)
                                .timeout(5 * 1000)
                                .build();
                        operatorClient.setNotifyOnInit(notifyOnInit);
                        initOperatorClient();
                        LogUtils3.log("OperatorLoginUtil.createOperatorClient", "create operatorClient 异步", "");
                    }
                }).start();
            } else {
                //同步
                initOperatorClient();
            }
        } else {
            // An existing client is kept, so credentials from a later initForOperator call are not
            // applied; initForOperator reports afterwards.
            if (operatorClient == null) {
                operatorClient = new OperatorClient.Builder()
                        .context(appContext)
                        .appId(appID)
                        .appKey(appKey)
                        .debug(false)
                        .timeout(5 * 1000)
                        .build();
                LogUtils3.log("OperatorLoginUtil.createOperatorClient", "create operatorClient 同步", "");
            }
        }

    }

    /**
     * Must run before onLoginConfigResult, which compares operatorType against carrier codes; a
     * null operatorType matches none and nothing is reported.
     */
    public final void initIfNeeded(Context context) {
        if (!initialized) {
            initOperatorType(context);
            initialized = true;
        }
    }

    /**
     * 第2步,初始化对应的operatorClient
     */
    public void initForOperator(String type) {
        // Any type other than "1", "2" or "3" leaves both credentials null, so the method ends in
        // onInitFailed without a client.
        String appIDTemp = null;
        String appKeyTemp = null;
        boolean runInNewThread = false;

        PhoneOperator phoneOperator = null;

        switch (type) {
            case "1":
                phoneOperator = PluginManager.getInstance().getMobileOperator();
                if (phoneOperator != null) {
                    appIDTemp = phoneOperator.getAppId();
                    appKeyTemp = phoneOperator.getAppKey();
                }
                break;
            case "2":
                phoneOperator = PluginManager.getInstance().getUnicomOperator();
                if (phoneOperator != null) {
                    appIDTemp = phoneOperator.getAppId();
                    appKeyTemp = phoneOperator.getAppKey();
                }
                // Only the unicom client is built on a separate thread; the other carriers build
                // on the calling thread.
                runInNewThread = true;
                break;
            case "3":
                phoneOperator = PluginManager.getInstance().getTelecomOperator();
                if (phoneOperator != null) {
                    appIDTemp = phoneOperator.getAppId();
                    appKeyTemp = phoneOperator.getAppKey();
                }
                break;
        }

        // The log shows the app key only as "***" when it is non-empty; the full key is printed
        // only in debug builds.
        LogUtils3.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "appId:" + appIDTemp + ", appKey" + (TextUtils.isEmpty(appKeyTemp) ? "" : "***"));
        if (DebugFlags.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,appId:" + appIDTemp + ", appKey" + appKeyTemp);
        }
        if (phoneOperator != null) {
            // The hook is registered as soon as a plugin exists, even if its credentials turn out
            // empty below.
            PluginManager.getInstance().setOperatorHook(phoneOperator);
            LogUtils3.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "operatorHook:" + phoneOperator.getClass());
        }

        // An empty id or key, or no application context, stops here with onInitFailed and no
        // client is created.
        if (TextUtils.isEmpty(appIDTemp) || TextUtils.isEmpty(appKeyTemp) || appContext == null) {
            if (operatorCallback != null) {
                operatorCallback.onInitFailed();
            }
            return;
        }
        createOperatorClient(appIDTemp, appKeyTemp, runInNewThread);
        // For the threaded case the worker thread reports instead; calling here too would report
        // before the client exists, giving onInitFailed.
        if (!runInNewThread) {
            initOperatorClient();
        }
    }

    /**
     * A null result or null switch data produces no callback at all. If all three switches are
     * off, onSwitchClosed fires. Otherwise only the detected carrier's own switch is checked. When
     * that switch is on, onOperatorReady follows initForOperator even if it reported onInitFailed.
     * For "2" it can also arrive before the worker thread has built the client.
     */
    public final void onLoginConfigResult(LoginConfigResult loginConfigResult) {
        if (loginConfigResult != null && loginConfigResult.operatorSwitchData != null) {
            if (!loginConfigResult.operatorSwitchData.mobileOperatoeOpen && !loginConfigResult.operatorSwitchData.telecomOperatorOpen && !loginConfigResult.operatorSwitchData.unicomOperatorOpen) {
                //总开关不打开
                if (operatorCallback != null) {
                    operatorCallback.onSwitchClosed();
                }
                LogUtils3.log("OperatorLoginUtil.initOperatorSwitch", "switches are closed", "");
                return;
            }
            if (TextUtils.equals(operatorType, "1")) {
                if (loginConfigResult.operatorSwitchData.mobileOperatoeOpen) {
                    //初始化  移动
                    initForOperator("1");
                    if (operatorCallback != null) {
                        operatorCallback.onOperatorReady();
                    }
                } else {
                    if (operatorCallback != null) {
                        //移动总开关不打开
                        operatorCallback.onSwitchClosed();
                    }
                    LogUtils3.log("OperatorLoginUtil.initOperatorSwitch", "current operator is Mobile but switch is closed", "");
                }
            } else if (TextUtils.equals(operatorType, "3")) {
                if (loginConfigResult.operatorSwitchData.telecomOperatorOpen) {
                    initForOperator("3");
                    if (operatorCallback != null) {
                        operatorCallback.onOperatorReady();
                    }
                } else {
                    if (operatorCallback != null) {
                        operatorCallback.onSwitchClosed();
                    }
                    LogUtils3.log("OperatorLoginUtil.initOperatorSwitch", "current operator is DianXin but switch is closed", "");
                }
            } else if (TextUtils.equals(operatorType, "2")) {
                if (loginConfigResult.operatorSwitchData.unicomOperatorOpen) {
                    initForOperator("2");
                    if (operatorCallback != null) {
                        operatorCallback.onOperatorReady();
                    }
                } else {
                    if (operatorCallback != null) {
                        operatorCallback.onSwitchClosed();
                    }
                    LogUtils3.log("OperatorLoginUtil.initOperatorSwitch", "current operator is Unicom but switch is closed", "");
                }
            }
        }
    }


    /**
     * 第1步: 初始化运营商类型
     */
    public final void initOperatorType(Context context) {
        // A throwaway OperatorClient is created only to query the carrier type; it is not stored
        // in operatorClient.
        OperatorClient client = new OperatorClient();
        operatorType = client.getOperatorType(context);
        LogUtils3.log("OperatorLoginUtil.initOperatorType", "currentOperator is ", operatorType);
    }

    /**
     * 第3步: 获取校验码,外部调用此接口
     */
    public void fetchLoginResult(final UmcVerifyListener umcVerifyListener) {
        // Without a client this returns silently and the listener receives neither onResult nor
        // onFail.
        if (operatorClient == null) {
            if (DebugFlags.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            return;
        }
        // Only the telecom code "3" uses the token cached from preLogin; other carriers go
        // straight to loginAuth.
        if (TextUtils.equals(getOperatorType(), "3") && umcVerifyListener != null) {
            //缓存
            OperatorManager operatorManager = OperatorManager.INSTANCE;
            UMCPhoneResultBean umcPhoneResultBean = operatorManager.getPhoneResultCache();
            if (umcPhoneResultBean != null) {
                // The cache is used only if its phone matches OperatorManager's current security
                // phone, token and extra are non-empty, and expiry is in the future; for example,
                // expiredTime = now + 3,540,000 ms passes until about 59 minutes later.
                if (TextUtils.equals(umcPhoneResultBean.securityPhone, operatorManager.getSecurityPhone())
                        && !TextUtils.isEmpty(umcPhoneResultBean.accessToken)
                        && !TextUtils.isEmpty(umcPhoneResultBean.extra)
                        && umcPhoneResultBean.expiredTime > System.currentTimeMillis()) {
                    //电信下，用缓存
                    UmcVerifyListener.UmcLoginResultBean umcLoginResultBean = new UmcVerifyListener.UmcLoginResultBean();
                    umcLoginResultBean.accessToken = umcPhoneResultBean.accessToken;
                    umcLoginResultBean.extra = umcPhoneResultBean.extra;
                    umcVerifyListener.onResult(umcLoginResultBean);
                    if (DebugFlags.isDebug()) {
                        System.out.println("LoginActivity-->OperatorLoginUtil,cache UMCLoginResultBean = " + umcLoginResultBean.toString());
                    }
                    //置null
                    operatorManager.setPhoneResultCache(null);
                    return;
                }
            }
        }

        if (DebugFlags.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,not use cache UMCLoginResultBean");
        }
        // The "-999" values fill the code and message fields of the report when there is no error
        // to record.
        LoginReporter.report("发起", "-999", "-999");

        operatorClient.loginAuth(new com.meituan.umc.library.callback.TokenCallback() {
            @Override
            public void onSuccess(com.meituan.umc.library.entity.TokenResult tokenResult) {
                if (umcVerifyListener != null) {
                    UmcVerifyListener.UmcLoginResultBean umcLoginResultBean = new UmcVerifyListener.UmcLoginResultBean();
                    // A null tokenResult still yields onResult, with an empty bean whose fields
                    // are all null.
                    if (tokenResult != null) {
                        umcLoginResultBean.accessToken = tokenResult.token;
                        umcLoginResultBean.extra = tokenResult.extra;
                        umcLoginResultBean.type = tokenResult.type;
                        umcLoginResultBean.desc = tokenResult.desc;
                    }
                    umcVerifyListener.onResult(umcLoginResultBean);
                }

                LoginReporter.report("成功", "-999", "-999");
            }

            @Override
            public void onFail(int i, String s) {
                if (umcVerifyListener != null) {
                    umcVerifyListener.onFail(i, s);
                }

                // The failure code and message are passed unchanged to the listener and the
                // report.
                LoginReporter.report("失败", String.valueOf(i), s);
            }
        });
    }

    /***
     *@desc 用于获的SIM卡的手机号信息
     */
    public void preLogin(final PreLoginCallback preLoginCallback) {
        // Without a client this returns silently and the callback is never invoked.
        if (operatorClient == null) {
            if (DebugFlags.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            return;
        }
        operatorClient.preLogin(new com.meituan.umc.library.callback.PhoneCallback() {
            @Override
            public void onSuccess(com.meituan.umc.library.entity.PhoneResult phoneResult) {
                LogUtils3.log("OperatorLoginUtil.preLogin", "onSuccess", "securityphone is " + (phoneResult == null ? "" : phoneResult.securityPhone));
                if (preLoginCallback != null) {
                    UMCPhoneResultBean umcPhoneResultBean = new UMCPhoneResultBean();
                    if (phoneResult != null) {
                        umcPhoneResultBean.securityPhone = phoneResult.securityPhone;
                        // Token, expiry and extra are filled only for code "3"; for other carriers
                        // only securityPhone is set and expiredTime stays 0.
                        if (TextUtils.equals(getOperatorType(), "3")) {
                            umcPhoneResultBean.accessToken = phoneResult.accessToken;
                            long nowTime = System.currentTimeMillis();
                            // expiresIn is treated as seconds, with one minute reserved. For
                            // expiresIn = 3600 this gives 3540 and expiredTime = now + 3,540,000
                            // ms. For expiresIn = 30 the result clamps to 0, expiredTime equals
                            // now, and fetchLoginResult's "> now" check rejects it.
                            long expiredTime = phoneResult.expiresIn - 60;//预留一分钟时间间隙
                            expiredTime = expiredTime <= 0 ? 0 : expiredTime;
                            expiredTime = expiredTime * 1000 + nowTime;//绝对毫秒时间
                            umcPhoneResultBean.expiredTime = expiredTime;
                            umcPhoneResultBean.extra = phoneResult.extra;
                        }
                    }
                    // The bean is only passed to the callback; fetchLoginResult reads its cache
                    // from OperatorManager, not from here.
                    preLoginCallback.onSuccess(umcPhoneResultBean);
                }

            }

            @Override
            public void onFail(int i, String s) {
                LogUtils3.log("OperatorLoginUtil.preLogin", "onFail", "code is " + i + ", errorMsg is " + s);
                if (preLoginCallback != null) {
                    preLoginCallback.onFail(i, s);
                }
            }
        });
    }

    /**
     * A null number stores nothing. A null result from formatMobile stores an empty string,
     * overwriting any earlier value. Otherwise the upper-cased result is stored in shared storage
     * with mode 0.
     */
    public void saveSimMaskMobile(String securityPhone) {
        if (securityPhone == null) {
            return;
        }

        String simMaskMobile = Utils.formatMobile(securityPhone);
        if (simMaskMobile != null) {
            simMaskMobile = simMaskMobile.toUpperCase();
        } else {
            simMaskMobile = "";
        }

        StorageUtil.putSharedValue(appContext, "Channel.Account.SIMMaskMobile", simMaskMobile, 0);
    }

    public String getOperatorType() {
        return operatorType;
    }

    /**
     * 将运营商类型映射为string
     */
    public String mapOperatorName(String type) {
        if (type == null) {
            return "-999";
        }
        switch (type) {
            case "0":
                return "china_tele";
            case "1":
                return "china_mobile";
            case "2":
                return "china_unicom";
            default:
                return "";
        }
    }

    /**
     * Getter for the field {@code configListener}.
     *
     * @return a {@link OperatorPlugin} object.
     */
    public OperatorPlugin getConfigListener() {
        return configListener;
    }

    /**
     * 运营商的总体状态
     */
    public boolean isOperatorClientReady() {
        // True as soon as the client object exists; this says nothing about whether a token can
        // actually be fetched.
        return operatorClient != null;
    }

    /**
     * 设置 运营商的初始化回调
     */
    public void setOperatorCallback(final OperatorClientCallback operatorCallback) {
        // A null argument is ignored, so the previous callback stays in place and cannot be
        // cleared here.
        if (operatorCallback != null) {
            this.operatorCallback = operatorCallback;
        }
    }

    /**
     * onPrepare precedes a client build, onInitialized or onInitFailed reports the build outcome,
     * onSwitchClosed reports a disabled switch, and onOperatorReady follows initForOperator for an
     * enabled switch.
     */
    public interface OperatorClientCallback {
        void onPrepare();

        void onInitialized();

        void onSwitchClosed();

        void onInitFailed();

        void onOperatorReady();
    }

    /**
     * Carries preLogin's result; expiredTime is an absolute time in epoch milliseconds and is 0
     * when not set.
     */
    public static class UMCPhoneResultBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String securityPhone;
        public String accessToken;
        public long expiredTime;
        public String extra;

        @Override
        public String toString() {
            // PatchProxy can redirect this call; otherwise the fields are formatted, with extra
            // left out of the text.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8430076)) return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8430076);
            return "UMCPhoneResultBean{" +
                    "securityphone='" + securityPhone + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", expiredTime=" + expiredTime +
                    '}';
        }
    }

    /**
     * Receives either the phone result bean or the SDK's failure code and description, only after
     * preLogin finds a client.
     */
    public interface PreLoginCallback {
        void onSuccess(UMCPhoneResultBean umcPhoneResultBean);

        void onFail(int code, String desc);
    }

}
