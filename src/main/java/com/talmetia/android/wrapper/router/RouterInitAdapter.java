/*
 * Sets up the router and the Arbiter instrumentation hook from two init steps that share static
 * state: context, debug flag, channel, city id and a lazily built LoadAction. The router step
 * stores the context, reads the channel from the build property store, takes the city id from an
 * optional Router, then configures MeituanRouter. Configuration runs only once both a context and
 * a non-empty channel exist; listeners on the channel and the city rerun it whenever either value
 * changes.
 */
package com.talmetia.android.wrapper.router;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.talmetia.ChangeListener;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.router.LoadAction;
import com.sankuai.meituan.router.MeituanRouter;
import com.sankuai.meituan.router.Router;

public class RouterInitAdapter {

    /**
     * Written by both init steps; stays null until one of them runs, which blocks fetchConfig and
     * gives getRouter a null context.
     */
    public static volatile Context context;
    public static boolean debug;

    public static String channel;

    public static LoadAction router;

    /**
     * Stays -1 until applyCityId receives a non-null Router.
     */
    public static long cityId = -1;

    @Init(id = "setup.router")
    public static void setUp(Context ctx,
                             @AutoWired(id = "dbg", optional = true, propArea = "build", propKey = "debug") boolean d,
                             @AutoWired(id = "rt", optional = true) Router rt) {
        // The order matters: the channel must be read before fetchConfig, or its non-empty check
        // fails and configuration waits for the channel listener.
        context = ctx;
        debug = d;
        initChannel();
        applyCityId(rt);
        fetchConfig();
    }

    @Init(id = "setup.arbiter", runOnUI = true, runStage = "appAttach")
    public static void setUpArbiter(Context ctx, @AutoWired(id = "dbg", optional = true, propArea = "build", propKey = "debug") boolean d) {
        context = ctx;
        debug = d;
        setUpArbiterHook();
    }

    public static void fetchConfig() {
        DebugLogUtil.d("fetchConfig sContext=" + context + " sChannel=" + channel + " sCityId=" + cityId);
        // With a null context or an empty channel, nothing is configured; the listeners in
        // initChannel and applyCityId retry later.
        if (context != null && !TextUtils.isEmpty(channel)) {
            // The provider reads the static fields at call time, so later channel and city updates
            // are visible without rebuilding it.
            MeituanRouter.configure(context, new MeituanRouter.ConfigProvider() {
                @Override
                public long getCityId() {
                    return RouterInitAdapter.getCityId();
                }

                @Override
                public String getChannel() {
                    return RouterInitAdapter.getChannel();
                }
            });
        }
    }

    public static long getCityId() {
        return cityId;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Creates the LoadAction on first use from whatever context is stored then, and returns that
     * same instance afterwards.
     */
    public static LoadAction getRouter() {
        if (router == null) {
            router = new LoadAction(context, null);
        }
        return router;
    }

    public static void refreshConfig() {
        fetchConfig();
    }

    public static void setUpArbiterHook() {
        // Arbiter debug logging is read from the enable_arbiter_log preference only in debug
        // builds or on that one channel; a null channel fails the equals check.
        if (debug || TextUtils.equals("meituaninternaltest", channel)) {
            ArbiterHook.setDebug(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("enable_arbiter_log", false));
        }
        // Injection failures are printed and skipped, so the router is still added as an
        // instrumentation.
        try {
            ArbiterHook.injectInstrumentationHook(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArbiterHook.addMTInstrumentation(getRouter());
    }


    public static void initChannel() {
        // A missing build store leaves channel at its previous value, null on first run, so
        // fetchConfig skips configuration.
        PropertyStore buildStore = TalmeTiaProxy.INSTANCE.getService("build");
        if (buildStore == null) {
            return;
        }
        channel = buildStore.get("channel", "");
        if (!TextUtils.isEmpty(channel)) {
            return;
        }
        // Channel not available yet: wait for it and fetch the config once it is set
        buildStore.addListener(new ChangeListener() {
            @Override
            public void onChanged(PropertyStore p, String key) {
                // Channel is "" here, so the first non-empty value set, say "abc", differs from
                // it, gets stored and triggers refreshConfig; setting "abc" again is ignored.
                if ("channel".equals(key) && !TextUtils.equals(p.get("channel", ""), getChannel())) {
                    channel = p.get("channel", "");
                    refreshConfig();
                }
            }
        });
    }

    public static void applyCityId(Router router) {
        // A null Router leaves cityId at -1 and registers no listener.
        if (router != null) {
            cityId = router.getCityId();
            router.setCityListener(new Router.CityListener() {
                @Override
                public void onCityChanged(long id) {
                    // With cityId 10, a change to 10 does nothing, while a change to 20 stores 20
                    // and reconfigures the router.
                    if (id != getCityId()) {
                        cityId = id;
                        refreshConfig();
                    }
                }
            });
        }
    }

}
