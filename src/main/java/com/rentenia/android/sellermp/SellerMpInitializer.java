/*
 * Acts as the app's hook registry for named startup nodes. For msc.init, mrn.init, msi.init,
 * push.init and storage.metrics, isAvailable runs one step and handleError another; for mrn.init
 * these are MrnInitializer.preInit and postInit. Both methods return false except for
 * "epassport.thirdparty.init", where isAvailable returns true. get hands out config objects chosen
 * by owner class, name and descriptor, and passes any other key to AppInitConfig.getInitValue. The
 * getOrDefault, setService and getService overrides return null on every call and keep no state.
 */
package com.rentenia.android.sellermp;

import android.text.TextUtils;

import com.rentenia.android.sellermp.arbiter.RouterIntentInterceptor;
import com.rentenia.android.sellermp.badge.BadgeInfoProvider;
import com.rentenia.android.sellermp.config.KlsellerConfig;
import com.rentenia.android.sellermp.config.SellerAppConfig;
import com.rentenia.android.sellermp.env.EnvSwitcher;
import com.rentenia.android.sellermp.epassport.EpassportRequiredParams;
import com.rentenia.android.sellermp.epassport.LoginThemeFactory;
import com.rentenia.android.sellermp.init.OkHttpInit;
import com.rentenia.android.sellermp.init.PushNotificationConfig;
import com.rentenia.android.sellermp.init.PushNotifications;
import com.rentenia.android.sellermp.init.SplashJumper;
import com.rentenia.android.sellermp.mach.MachInitializer;
import com.rentenia.android.sellermp.knb.KnbFingerprint;
import com.rentenia.android.sellermp.knb.KnbWhiteSet;
import com.rentenia.android.sellermp.mrn.MrnInitializer;
import com.rentenia.android.sellermp.msc.MscInitializer;
import com.rentenia.android.sellermp.msi.MsiInitializer;
import com.rentenia.android.sellermp.storage.StorageMetricsReporter;
import com.rentenia.android.splash.core.SplashInit;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.android.talmetia.ServiceRegistry;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.MemberKey;
import com.talmetia.android.wrapper.badge.BadgeInitAdapter;
import com.talmetia.android.wrapper.ffp2.FfpAdapter;
import com.talmetia.android.wrapper.knb.KNBInitAdapter;
import com.talmetia.android.wrapper.pdascan.PdaScanInitAdapter;
import com.talmetia.android.wrapper.push.PushInit;
import com.sankuai.meituan.router.IntentInterceptors;

public class SellerMpInitializer implements ServiceRegistry {

    /**
     * The throwable is ignored and false is returned for every node. Names are compared exactly,
     * so at most one branch runs per call and an unknown node does nothing. The argument order of
     * TextUtils.equals varies between branches, but the comparison does not depend on it.
     */
    @Override
    public boolean handleError(final String node, final Throwable throwable) {
        if (TextUtils.equals("setup.router", node)) {
            IntentInterceptors.register(new RouterIntentInterceptor());
        } else if (TextUtils.equals("msi.init", node)) {
            com.rentenia.android.sellermp.msi.MsiInitializer.initRequestConfig();
        } else if (TextUtils.equals("push.init", node)) {
            PushNotifications.registerPushFilter();
        } else if (TextUtils.equals("msc.init", node)) {
            EnvSwitcher.syncMscUpdate();
        } else if (TextUtils.equals(node, "picasso.init")) {
            OkHttpInit.init();
        } else if (TextUtils.equals(node, "storage.metrics")) {
            // storage.metrics does two things: it registers storage metrics, then starts Mach with
            // the application context from AppContextHolder.
            StorageMetricsReporter.registerMetrics();
            MachInitializer.init(AppContextHolder.getContext());
        } else if (TextUtils.equals("mrn.init", node)) {
            MrnInitializer.postInit();
        }

        return false;
    }

    /**
     * The checks are separate ifs rather than else-ifs, but their node names all differ, so at
     * most one runs. Only the third-party login node returns early with true; every other node
     * falls through to false after its side effect.
     */
    @Override
    public boolean isAvailable(final String node) {
        if ("epassport.thirdparty.init".equals(node)) { // 第三方登录
            com.meituan.epassport.thirdparty.ThirdPartyConfig.applyFlags(true, false);
            return true;
        }
        if (TextUtils.equals("msc.init", node)) {
            MscInitializer.preInit();
        }
        if (TextUtils.equals(node, "storage.metrics")) {
            CIPSStrategy.enable();
        }
        if (TextUtils.equals(node, "msi.init")) {
            MsiInitializer.initMsi();
        }
        if (TextUtils.equals("push.init", node)) {
            PushNotifications.setBetaIfNeeded();
        }
        if (TextUtils.equals("mrn.init", node)) {
            MrnInitializer.preInit();
        }

        return false;
    }

    /**
     * Matching uses reference equality on the owner class plus exact name and descriptor strings.
     * Most branches build a new object on each call, while the login theme comes from
     * LoginThemeFactory. The cast is unchecked, so a caller that expects a different type fails
     * where it uses the result, not here.
     */
    @Override
    public <T> T get(final MemberKey key) {
        if (key.owner == SplashInit.class && TextUtils.equals(key.name, "splash.init") &&
                TextUtils.equals(key.descriptor,"splashCallback")) {
            return (T) new SplashJumper();
        } else if (key.owner == PushInit.class && "push.init".equals(key.name) &&
                "auto_id_push_environment_id".equals(key.descriptor)) {
            return (T) new PushNotificationConfig(com.meituan.android.singleton.AppContextHolder.getContext());
        } else if(key.owner == EPassportInitAdapter.class && "epassport.setup".equals(key.name) &&
                "theme".equals(key.descriptor)) {
            return (T) LoginThemeFactory.getLoginTheme();
        } else if(key.owner == EPassportInitAdapter.class && "epassport.setup".equals(key.name) &&
                "requiredParam".equals(key.descriptor)) {
            return (T) new EpassportRequiredParams();
        } else if(key.owner == FfpAdapter.class && TextUtils.equals(key.name, "ffp2.init") &&
                TextUtils.equals(key.descriptor, "ffpConfig")) {
            return (T) new KlsellerConfig();
        } else if (key.owner == KNBInitAdapter.class && TextUtils.equals(key.name, "knb.init")) {
            if (TextUtils.equals(key.descriptor, "abstractJSBPerformer")) {
                return (T) new KnbFingerprint();
            } else if (TextUtils.equals(key.descriptor, "whiteSet")) { // 自定义KNB-WebView白名单
                return (T) new KnbWhiteSet();
            }
        } else if (key.owner == PdaScanInitAdapter.class &&
                TextUtils.equals(key.name, "talmeTia_PDA_SCAN_INIT_ID") &&
                TextUtils.equals(key.descriptor,"talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID")) {
            return (T) new SellerAppConfig();
        } else if(key.owner == BadgeInitAdapter.class && TextUtils.equals(key.name, "badge.init") &&
               TextUtils.equals(key.descriptor, "prd")) {
            return (T) new BadgeInfoProvider();
        }
        // Any key not matched above, including one with a known owner but a different name or
        // descriptor, is resolved by AppInitConfig.
        return (T) AppInitConfig.getInitValue(key);
    }

    /**
     * Returns null for every key; defaultValue is not consulted.
     */
    @Override
    public <T> T getOrDefault(final MemberKey key, final T defaultValue) {
        return null;
    }

    /**
     * Nothing is stored: the given store is dropped and null is returned.
     */
    @Override
    public PropertyStore setService(final String nodeName, final PropertyStore propertyStore) {
        return null;
    }

    @Override
    public PropertyStore getService(final String nodeName) {
        return null;
    }
}
