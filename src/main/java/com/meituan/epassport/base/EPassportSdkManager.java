/*
 * Static entry point of a login and account SDK, whose shared state lives in public static fields
 * and in the AccountManager, EnvironmentConfig and SdkConfigHolder singletons. install must run
 * first: it stores the application context, theme and AppConfig, then registers the fingerprint
 * plugin and EpassportHornConfig. Later calls mostly delegate: account and token reads and writes
 * go to AccountManager, network work goes to the request classes, and the login and sign-up
 * screens open through the shared createIntent helper. setEnv and setLaneEnv rewrite the
 * EnvironmentConfig singleton and tell NetEnvSwitcher which environment is active. Every method
 * except the plain field getters and setters first checks PatchProxy with changeQuickRedirect, and
 * when that check passes, its own body is skipped.
 */
package com.meituan.epassport.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.yoda.plugins.FingerprintPlugin;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.horn.EpassportHornConfig;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.loginandsignup.EPassportLoginOrSignUpActivity;
import com.meituan.epassport.base.network.ApiClient;
import com.meituan.epassport.base.network.BgSourcesCallback;
import com.meituan.epassport.base.network.BgSourcesRequest;
import com.meituan.epassport.base.network.EnvironmentConfig;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.HostConfig;
import com.meituan.epassport.base.network.LogoutCallback;
import com.meituan.epassport.base.network.LogoutRequest2;
import com.meituan.epassport.base.network.RequestCallback;
import com.meituan.epassport.base.network.TokenFetcher;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.signup.EPassportSignUpActivity;
import com.meituan.epassport.base.theme.ThemeConfig;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.TrackAdapter;
import com.meituan.epassport.base.utils.DebugLog;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EPassportSdkManager {

    /**
     * Passes a null bundle to the four-argument form, so the intent always carries the default
     * epassport_hook extra. A flags value of -1 leaves the intent's flags unset.
     */
    @NonNull
    private static Intent createIntent(@NonNull Context context, Class<? extends Activity> clazz, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, clazz, new Integer(flags)}, null, changeQuickRedirect, 4326343)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, clazz, new Integer(flags)}, null, changeQuickRedirect, 4326343);
        }
        return createIntent(context, clazz, flags, null);
    }

    /**
     * Maps the current numeric area code in sInterCode to the display text of the matching
     * CountryCodes entry.
     */
    public static String getInterCodeShowName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3918806)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3918806);
        }
        // Null entries are skipped and the first item whose index equals sInterCode wins. With the
        // default of 86, the method returns the value of the item indexed 86, if there is one.
        for (ValueDropDownItem item : CountryCodes.countryCodes) {
            if (item != null && item.getIndex() == sInterCode) {
                return item.getValue();
            }
        }
        // Reached when no entry matches, for example after setInterCode was given an unknown code.
        // It reads a string resource through AppContextHolder, which install fills in.
        return AppContextHolder.getContext().getApplicationContext().getString(R.string.epassport_phone_inter_code_default);
    }

    /**
     * Returns the stored access token, but first asks TokenFetcher for a refresh when the current
     * time lies in the refresh window.
     */
    public static String getToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1375784)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1375784);
        }
        // Converts milliseconds to seconds, the unit this comparison expects from getRefreshIn and
        // getExpireIn.
        long nowTime = System.currentTimeMillis() / 1000;
        // Both bounds are exclusive. With refreshIn 1000 and expireIn 2000, a time of 1500
        // triggers a refresh, while 1000, 2000 or 2500 do not. Past expiry, the method still
        // returns the stored token without refreshing.
        if (nowTime > AccountManager.getRefreshIn() && nowTime < AccountManager.getExpireIn()) {
            TokenFetcher.refreshWithoutListener();
        }
        // There is no listener to wait on, so this reads whatever AccountManager holds right after
        // the refresh call returns.
        return AccountManager.getAccessToken();
    }

    /**
     * Convenience form that builds a ThemeConfig whose only customisation is the default button
     * background, then runs the full install.
     */
    public static void install(@NonNull Context context, @NonNull AppConfig appConfig) {
        if (PatchProxy.isSupport(new Object[]{context, appConfig}, null, changeQuickRedirect, 15856468)) {
            PatchProxy.accessDispatch(new Object[]{context, appConfig}, null, changeQuickRedirect, 15856468);
        } else {
            install(context, new ThemeConfig.ThemeConfigBuilder(context)
                    .setDefaultButtonBg(PaladinFacade.recordResult(R.drawable.epassport_default_btn_bg))
                    .build(), appConfig);
        }
    }

    /**
     * Fetches account info for the fingerprint fp and, on success, stores it as the current token
     * model before calling requestCallback.onComplete.
     */
    public static void noSecretLogin(Context context, String fp, RequestCallback requestCallback) {
        if (PatchProxy.isSupport(new Object[]{context, fp, requestCallback}, null, changeQuickRedirect, 1793264)) {
            PatchProxy.accessDispatch(new Object[]{context, fp, requestCallback}, null, changeQuickRedirect, 1793264);
            return;
        }
        // An empty fp or a null context returns at once, and neither callback fires. The context
        // is not used beyond this check.
        if (TextUtils.isEmpty(fp) || context == null) {
            return;
        }
        // The request runs on the io scheduler and its results arrive on the Android main thread,
        // so both callbacks can touch UI directly.
        EpassportBaseApiService.getInstance().noSecretLoginAccountInfo(fp)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (PatchProxy.isSupport(new Object[]{fp, requestCallback, response}, null, changeQuickRedirect, 10902970)) {
                        PatchProxy.accessDispatch(new Object[]{fp, requestCallback, response}, null, changeQuickRedirect, 10902970);
                        return;
                    } else if (response != null && response.getData() != null) {
                        // Builds a fresh TokenBaseModel holding only needVerity and, when present,
                        // the business account.
                        TokenBaseModel tokenBaseModel = new TokenBaseModel();
                        tokenBaseModel.setNeedVerity(response.getData().getNeedVerity());
                        NoSecretDataModel.NoSecretAccountInfo noSecretAccountInfo = response.getData().getBizAccount();
                        if (noSecretAccountInfo != null) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setId(noSecretAccountInfo.getId());
                            accountInfo.setLogin(noSecretAccountInfo.getLogin());
                            accountInfo.setName(noSecretAccountInfo.getName());
                            accountInfo.setContact(noSecretAccountInfo.getContact());
                            // The response's login phone is stored as the account's mask mobile,
                            // which getMaskMobile later returns.
                            accountInfo.setMaskMobile(noSecretAccountInfo.getLoginPhone());
                            tokenBaseModel.setBizAcct(accountInfo);
                        }
                        // Both the model and the token are stored before onComplete, so code in
                        // the callback reads the new account through getTokenBaseModel and
                        // getToken.
                        AccountManager.saveTokenBaseModel(tokenBaseModel);
                        AccountManager.setAccessToken(fp);
                        if (requestCallback != null) {
                            requestCallback.onComplete();
                        }
                    }
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{requestCallback, throwable}, null, changeQuickRedirect, 10977718)) {
                        PatchProxy.accessDispatch(new Object[]{requestCallback, throwable}, null, changeQuickRedirect, 10977718);
                        return;
                    } else if (requestCallback != null) {
                        requestCallback.onError(throwable);
                    }
                });
    }

    /**
     * Points the SDK at one entry of HostConfig.hosts and records that index.
     */
    public static void setEnv(int netEnv) {
        if (PatchProxy.isSupport(new Object[]{new Integer(netEnv)}, null, changeQuickRedirect, 8681838)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(netEnv)}, null, changeQuickRedirect, 8681838);
            return;
        }
        // Any index outside the hosts array falls back to 0. For example, -3 or hosts.length both
        // become 0.
        if (netEnv < 0 || netEnv >= HostConfig.hosts.length) {
            netEnv = 0;
        }

        final EnvironmentConfig environmentConfig = EnvironmentConfig.INSTANCE;

        // Index 4 is the only one that uses https; every other index uses http.
        environmentConfig.setScheme(netEnv == 4 ? "https" : "http");
        environmentConfig.setHost(HostConfig.hosts[netEnv]);
        // Resetting the port to -1 clears any explicit port left by setLaneEnv.
        environmentConfig.setPort(-1);
        environmentConfig.setEnvIndex(netEnv);

        NetEnvSwitcher.setNetEnv(netEnv);
    }

    /**
     * Points the SDK at the scheme, host and port taken from a scanned URI string and marks
     * environment 1 as active.
     */
    public static void setLaneEnv(String scanUri) {
        if (PatchProxy.isSupport(new Object[]{scanUri}, null, changeQuickRedirect, 11946697)) {
            PatchProxy.accessDispatch(new Object[]{scanUri}, null, changeQuickRedirect, 11946697);
            return;
        }
        // An empty string leaves the environment unchanged.
        if (TextUtils.isEmpty(scanUri)) {
            return;
        }
        Uri uri = Uri.parse(scanUri);
        if (uri == null) {
            return;
        }

        final EnvironmentConfig environmentConfig = EnvironmentConfig.INSTANCE;

        // Missing parts fall back to defaults. For example, a URI like "/path" with neither scheme
        // nor host gives http and HostConfig.hosts[1].
        environmentConfig.setScheme(TextUtils.isEmpty(uri.getScheme()) ? "http" : uri.getScheme());
        environmentConfig.setHost(TextUtils.isEmpty(uri.getHost()) ? HostConfig.hosts[1] : uri.getHost());
        // A port in the URI (e.g. a local test server) is kept; -1 means the scheme's default.
        environmentConfig.setPort(uri.getPort());

        // The environment index in EnvironmentConfig is not touched here, so it keeps whatever
        // value setEnv last stored.
        NetEnvSwitcher.setNetEnv(1);
    }

    /**
     * 直接跳到登录
     */
    public static void startLoginActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6608114)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6608114);
            return;
        }
        // Android expects FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. This
        // overload sets no flags, so callers outside an Activity should use the flags overload.
        context.startActivity(createIntent(context, EPassportLoginActivity.class, -1));
    }

    /**
     * Builds an explicit intent for clazz, copies in the bundle's extras, and ensures an
     * epassport_hook extra exists.
     */
    @NonNull
    private static Intent createIntent(@NonNull Context context, Class<? extends Activity> clazz, int flags, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, clazz, new Integer(flags), bundle}, null, changeQuickRedirect, 3851346)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, clazz, new Integer(flags), bundle}, null, changeQuickRedirect, 3851346);
        }
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            // The extras are copied before the check, so a caller-supplied epassport_hook value is
            // kept. A bundle with epassport_hook set to "x" yields an intent carrying "x", while
            // any other bundle gets "epassport".
            intent.putExtras(bundle);
            if (!bundle.containsKey("epassport_hook")) {
                intent.putExtra("epassport_hook", "epassport");
            }
        } else {
            intent.putExtra("epassport_hook", "epassport");
        }
        // -1 is the sentinel for no flags, so the intent keeps its default flags rather than
        // getting the value -1.
        if (flags != -1) {
            intent.setFlags(flags);
        }
        return intent;
    }

    /**
     * 直接跳到登录
     */
    public static void startLoginActivity(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, null, changeQuickRedirect, 3167768)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, null, changeQuickRedirect, 3167768);
            return;
        }
        context.startActivity(createIntent(context, EPassportLoginActivity.class, flags));
    }

    /**
     * 直接跳到登录
     */
    public static void startLoginActivity(@NonNull Context context, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, bundle}, null, changeQuickRedirect, 12723491)) {
            PatchProxy.accessDispatch(new Object[]{context, bundle}, null, changeQuickRedirect, 12723491);
            return;
        }
        // Uses -1 so only the bundle is applied and the intent keeps its default flags.
        startLoginActivity(context, -1, bundle);
    }

    /**
     * 直接跳到登录
     */
    public static void startLoginActivity(@NonNull Context context, int flags, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags), bundle}, null, changeQuickRedirect, 2731900)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags), bundle}, null, changeQuickRedirect, 2731900);
            return;
        }
        context.startActivity(createIntent(context, EPassportLoginActivity.class, flags, bundle));
    }

    /**
     * Main initialisation, which must run before the methods that read the context, the theme or
     * the AppConfig.
     */
    public static void install(@NonNull Context context, @NonNull ThemeConfig themeConfig,
                               @NonNull AppConfig appConfig) {
        if (PatchProxy.isSupport(new Object[]{context, themeConfig, appConfig}, null, changeQuickRedirect, 4169372)) {
            PatchProxy.accessDispatch(new Object[]{context, themeConfig, appConfig}, null, changeQuickRedirect, 4169372);
            return;
        }
        // Logging is switched on or off first, before the later steps run.
        DebugLog.enabled = appConfig.getLogDebug();
        // Only the application context is kept, so a passed Activity is not held by the static
        // field.
        sContext = context.getApplicationContext();
        AppContextHolder.setContext(sContext);
        ThemeHolder.config = themeConfig;
        SdkConfigHolder.INSTANCE.setConfig(appConfig);
        // This runs after SdkConfigHolder holds appConfig. The plugin reads the fingerprint from
        // that config each time it is asked, so later config changes are picked up.
        registerYodaPlugins();
        EpassportHornConfig.register(context);
    }

    /**
     * Only toggles the ApiClient singleton; no other state in this class changes.
     */
    public static void disableShark() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2304803)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2304803);
        } else {
            ApiClient.getInstance().disable();
        }
    }

    public static void enableShark() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7753469)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7753469);
        } else {
            ApiClient.getInstance().enable();
        }
    }

    /**
     * Account getters below read through to AccountManager on every call, so nothing is cached
     * here.
     */
    public static User getAccount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4128704)) {
            return (User) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4128704);
        }
        return AccountManager.getCurrentUser();
    }

    public static Map<String, User> getAllAccounts() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13471708)) {
            return (Map<String, User>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13471708);
        }
        return AccountManager.getAllUsers();
    }

    /**
     * Returns the list currently held by AccountManager. requestBgSourcesAsync is the call that
     * issues a request.
     */
    public static List<Integer> getBgSources() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6309926)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6309926);
        }
        return AccountManager.getBgSources();
    }

    public static String getBizName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8679596)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8679596);
        }
        return AccountManager.getName();
    }

    public static String getContact() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5941686)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5941686);
        }
        return AccountManager.getContact();
    }

    /**
     * Returns the context saved by install. Before install has run, it falls back to the
     * application context of AppContextHolder.
     */
    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14387186)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14387186);
        }
        return sContext == null ? AppContextHolder.getContext().getApplicationContext() : sContext;
    }

    public static int getInterCode() {
        return sInterCode;
    }

    public static String getLogin() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9598487)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9598487);
        }
        return AccountManager.getLogin();
    }

    public static String getMaskMobile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4831725)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4831725);
        }
        return AccountManager.getMaskMobile();
    }

    public static Uri getScanUri() {
        return sScanUri;
    }

    public static String getSwimLane() {
        return sSwimlane;
    }

    public static int getThirdBindType() {
        return sThirdBindType;
    }

    public static TokenBaseModel getTokenBaseModel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7876797)) {
            return (TokenBaseModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7876797);
        }
        return AccountManager.getCurrentTokenBaseModel();
    }

    public static TrackAdapter getTrackAdapter() {
        return sTrackAdapter;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static boolean isSupportMultiProcess() {
        return sIsSupportMultiProcess;
    }

    public static boolean isTestTracker() {
        return sIsTestTracker;
    }

    /**
     * 退出登录。
     *
     * @param context Android上下文
     * @param callback 退出完成之后的回调
     */
    public static void logout(@NonNull Context context, @NonNull final LogoutCallback callback) {
        // The context argument is not used; the whole logout goes through LogoutRequest2.logout2
        // and reports to callback.
        if (PatchProxy.isSupport(new Object[]{context, callback}, null, changeQuickRedirect, 3256492)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, null, changeQuickRedirect, 3256492);
            return;
        }
        LogoutRequest2.logout2(callback);
    }

    /**
     * Called from install so the fingerprint plugin is registered once the AppConfig is available.
     */
    private static void registerYodaPlugins() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5318042)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5318042);
            return;
        }
        com.meituan.android.yoda.plugins.PluginRegistry.getInstance().registerFingerprintPlugin(new FingerprintPlugin() {
            @Override
            public String getFingerprint() {
                // Evaluated on each request, so it returns the fp of the AppConfig current at that
                // moment.
                return SdkConfigHolder.INSTANCE.getConfig().getFp();
            }
        });
    }

    /**
     * 请求bgSources
     */
    public static void requestBgSourcesAsync(@NonNull BgSourcesCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 13282141)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 13282141);
            return;
        }
        BgSourcesRequest.requestBgSources(callback);
    }

    /**
     * Saves the full AccessToken object, whereas setToken stores only the token string.
     */
    public static void setAccessToken(AccessToken accessToken) {
        if (PatchProxy.isSupport(new Object[]{accessToken}, null, changeQuickRedirect, 13240145)) {
            PatchProxy.accessDispatch(new Object[]{accessToken}, null, changeQuickRedirect, 13240145);
            return;
        }
        AccountManager.saveAccessToken(accessToken);
    }

    /**
     * Stores the user through AccountManager.saveUser, while switchUser uses
     * AccountManager.switchUser.
     */
    public static void setAccount(User account) {
        if (PatchProxy.isSupport(new Object[]{account}, null, changeQuickRedirect, 4762098)) {
            PatchProxy.accessDispatch(new Object[]{account}, null, changeQuickRedirect, 4762098);
            return;
        }
        AccountManager.saveUser(account);
    }

    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    /**
     * No validation is done. A code missing from CountryCodes makes getInterCodeShowName return
     * the default string.
     */
    public static void setInterCode(int interCode) {
        sInterCode = interCode;
    }

    /**
     * Only records the URI for getScanUri; it does not change the network environment, which
     * setLaneEnv does.
     */
    public static void setScanUri(Uri scanUri) {
        sScanUri = scanUri;
    }

    /**
     * 是否支持多进程
     */
    public static void setSupportMultiProcess(boolean isSupportMultiProcess) {
        sIsSupportMultiProcess = isSupportMultiProcess;
    }

    public static void setSwimLane(String swimLane) {
        sSwimlane = swimLane;
    }

    public static void setTestTracker(boolean isTestTracker) {
        sIsTestTracker = isTestTracker;
    }

    public static void setThirdBindType(int thirdBindtype) {
        sThirdBindType = thirdBindtype;
    }

    public static void setToken(String accessToken) {
        if (PatchProxy.isSupport(new Object[]{accessToken}, null, changeQuickRedirect, 2255280)) {
            PatchProxy.accessDispatch(new Object[]{accessToken}, null, changeQuickRedirect, 2255280);
            return;
        }
        AccountManager.setAccessToken(accessToken);
    }

    public static void setTokenBaseModel(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, null, changeQuickRedirect, 14073279)) {
            PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, null, changeQuickRedirect, 14073279);
            return;
        }
        AccountManager.saveTokenBaseModel(tokenBaseModel);
    }

    public static void setTrackAdapter(TrackAdapter trackAdapter) {
        sTrackAdapter = trackAdapter;
    }

    /**
     * 打开登录注册界面
     */
    public static void startLoginSignupActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14665064)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14665064);
            return;
        }
        context.startActivity(createIntent(context, EPassportLoginOrSignUpActivity.class, -1));
    }

    /**
     * 打开注册页面
     */
    public static void startSignUpActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7724420)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7724420);
            return;
        }
        context.startActivity(createIntent(context, EPassportSignUpActivity.class, -1));
    }

    /**
     * Delegates to AccountManager.switchUser; compare setAccount, which saves a user instead.
     */
    public static void switchUser(User account) {
        if (PatchProxy.isSupport(new Object[]{account}, null, changeQuickRedirect, 10840356)) {
            PatchProxy.accessDispatch(new Object[]{account}, null, changeQuickRedirect, 10840356);
            return;
        }
        AccountManager.switchUser(account);
    }

    /**
     * Passed into every PatchProxy check in this class, together with each method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is first loaded.
        PaladinFacade.recordId(-2344420209737388135L);
    }

    /**
     * 是否是调试模式
     */
    public static boolean sIsDebug;

    /**
     * 国际区号
     */
    public static int sInterCode = 86;

    /**
     * 扫码得到的uri
     */
    public static Uri sScanUri;

    /**
     * 第三方绑定类型
     */
    public static int sThirdBindType;

    /**
     * 泳道
     */
    public static String sSwimlane;

    /**
     * 支持多进程
     */
    public static boolean sIsSupportMultiProcess;

    /**
     * 是否为测试打点
     */
    public static boolean sIsTestTracker;

    /**
     * 打点上报适配器
     */
    public static TrackAdapter sTrackAdapter;

    /**
     * SDK的全局Context
     */
    public static Context sContext;
}
