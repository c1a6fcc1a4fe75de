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
import com.rentenia.android.sellermp.knb.KnbFingerprint;
import com.rentenia.android.sellermp.knb.KnbWhiteSet;
import com.rentenia.android.sellermp.mrn.MrnInitializer;
import com.rentenia.android.sellermp.msc.MscInitializer;
import com.rentenia.android.sellermp.msi.MsiInitializer;
import com.rentenia.android.sellermp.storage.StorageMetricsReporter;
import com.rentenia.android.splash.core.SplashInit;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.talmetia.a_2;
import com.meituan.android.talmetia.b_2;
import com.meituan.android.talmetia.m;
import com.talmetia.android.wrapper.badge.BadgeInitAdapter;
import com.talmetia.android.wrapper.ffp2.FfpAdapter;
import com.talmetia.android.wrapper.knb.KNBInitAdapter;
import com.talmetia.android.wrapper.pdascan.PdaScanInitAdapter;
import com.talmetia.android.wrapper.push.PushInit;
import com.sankuai.meituan.router.e_2;

/**
 * Node callbacks for app startup. Both node callbacks dispatch on exact node-name matches, and
 * unknown nodes fall through to the default return.
 */
public class SellerMpInitializer implements a_2 {

    /**
     * Runs after a node; every branch returns false whatever the node is, and the throwable is
     * ignored here.
     */
    @Override
    public boolean a(final String node, final Throwable throwable) {
        // Registers the router interceptor so later router intents pass through
        // RouterIntentInterceptor.
        if (TextUtils.equals("setup.router", node)) {
            e_2.h(new RouterIntentInterceptor());
        } else if (TextUtils.equals("msi.init", node)) {
            com.rentenia.android.sellermp.msi.MsiInitializer.initRequestConfig();
        } else if (TextUtils.equals("push.init", node)) {
            PushNotifications.registerPushListener();
        } else if (TextUtils.equals("msc.init", node)) {
            EnvSwitcher.syncMscUpdate();
        } else if (TextUtils.equals(node, "picasso.init")) {
            OkHttpInit.initClient();
        } else if (TextUtils.equals(node, "storage.metrics")) {
            StorageMetricsReporter.registerMetrics();
        } else if (TextUtils.equals("mrn.init", node)) {
            MrnInitializer.postInit();
        }

        // Always false, for every node including unmatched ones.
        return false;
    }

    /**
     * Runs before a node. Only the third-party login node returns true; every other node returns
     * false.
     */
    @Override
    public boolean e(final String node) {
        // Returns before the other checks, so this node never reaches them.
        if ("epassport.thirdparty.init".equals(node)) { // 第三方登录
            com.meituan.epassport.thirdparty.c_2.b(true, false);
            // The only true result in this method, for this node alone.
            return true;
        }
        // Each check below is independent; one node name matches at most one of them.
        if (TextUtils.equals("msc.init", node)) {
            MscInitializer.preInit();
        }
        if (TextUtils.equals(node, "storage.metrics")) {
            CIPSStrategy.l();
        }
        if (TextUtils.equals(node, "msi.init")) {
            MsiInitializer.initMsi();
        }
        if (TextUtils.equals("push.init", node)) {
            PushNotifications.markBetaDevice();
        }
        if (TextUtils.equals("mrn.init", node)) {
            MrnInitializer.preInit();
        }

        return false;
    }

    /**
     * Supplies config objects keyed by adapter class (a), node name (b) and parameter id (c); all
     * three must match for a branch to apply.
     */
    @Override
    public <T> T f(final m key) {
        if (key.a == SplashInit.class && TextUtils.equals(key.b, "splash.init") &&
                TextUtils.equals(key.c,"splashCallback")) {
            // A new SplashJumper is built on every lookup; none is cached.
            return (T) new SplashJumper();
        } else if (key.a == PushInit.class && "push.init".equals(key.b) &&
                "auto_id_push_environment_id".equals(key.c)) {
            return (T) new PushNotificationConfig(com.meituan.android.singleton.c_2.b());
        } else if(key.a == EPassportInitAdapter.class && "epassport.setup".equals(key.b) &&
                "theme".equals(key.c)) {
            return (T) LoginThemeFactory.getLoginTheme();
        } else if(key.a == EPassportInitAdapter.class && "epassport.setup".equals(key.b) &&
                "requiredParam".equals(key.c)) {
            return (T) new EpassportRequiredParams();
        } else if(key.a == FfpAdapter.class && TextUtils.equals(key.b, "ffp2.init") &&
                TextUtils.equals(key.c, "ffpConfig")) {
            return (T) new KlsellerConfig();
        } else if (key.a == KNBInitAdapter.class && TextUtils.equals(key.b, "knb.init")) {
            if (TextUtils.equals(key.c, "abstractJSBPerformer")) {
                return (T) new KnbFingerprint();
            } else if (TextUtils.equals(key.c, "whiteSet")) { // 自定义KNB-WebView白名单
                return (T) new KnbWhiteSet();
            }
        } else if (key.a == PdaScanInitAdapter.class &&
                TextUtils.equals(key.b, "talmeTia_PDA_SCAN_INIT_ID") &&
                TextUtils.equals(key.c,"talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID")) {
            return (T) new SellerAppConfig();
        } else if(key.a == BadgeInitAdapter.class && TextUtils.equals(key.b, "badge.init") &&
               TextUtils.equals(key.c, "prd")) {
            return (T) new BadgeInfoProvider();
        }
        // Unmatched keys, including unknown KNB parameters, are resolved by AppInitConfig.
        return (T) AppInitConfig.getInitValue(key);
    }

    /**
     * Always null; defaultValue is not returned.
     */
    @Override
    public <T> T d(final m key, final T defaultValue) {
        return null;
    }

    /**
     * Always returns null, whatever node or store is passed in.
     */
    @Override
    public b_2 c(final String nodeName, final b_2 propertyStore) {
        return null;
    }

    @Override
    public b_2 b(final String nodeName) {
        return null;
    }
}
