/*
 * Kernel INetFactory. The first constructed object registers itself as instance and with
 * NetFactoryHolder. init then wires NetContext, NVGlobal and NvLinker from the builder's app info,
 * keeps that info in a static and starts the tunnel config, whose callback starts NetController.
 * createCall builds an OkHttp client from the config, picks an NV or plain OkHttp base factory by
 * enableShark, and wraps it so Brotli decoding runs first. createCallByName builds Shark-on or
 * plain configs for fixed names and caches one factory per name.
 */
package com.sankuai.meituan.kernel.net.impl;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.RxInterceptor;

import com.sankuai.meituan.kernel.net.DefaultNetConfig;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetAppInfo;
import com.sankuai.meituan.kernel.net.NetConfig;
import com.sankuai.meituan.kernel.net.NetFactoryHolder;
import com.sankuai.meituan.kernel.net.NetParamsBuilder;
import com.sankuai.meituan.kernel.net.SharkFreeNetConfig;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.nvnetwork.ResponseProcessingInterceptor;
import com.sankuai.meituan.kernel.net.nvnetwork.RouteInterceptor;
import com.sankuai.meituan.kernel.net.nvnetwork.SecurityInterceptor;
import com.sankuai.meituan.kernel.net.nvnetwork.UrlReportInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.OkHttpExtensions;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.BrotliInterceptor;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.DefaultRawCall;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.raw.StreamCall;

import dianping.com.nvlinker.NvLinker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The kernel's net factory (ServiceLoader "kernel", created by init task netsingleton.init): builds raw call
 * factories from a NetConfig on the served OkHttp 3, and the named factories callers pick
 * ("oknv", "defaultokhttp", "defaultnvnetwork", "nvnetwork").
 */
public class INetFactoryImpl implements INetFactory {
    /**
     * Holds the first constructed object, but init overwrites it with whichever object was
     * initialized last.
     */
    private static volatile INetFactoryImpl instance;
    private volatile boolean initialized;
    /**
     * Static, so shared by all objects; null after init with no builder or with a builder that has
     * no app info.
     */
    private static volatile NetAppInfo appInfo;
    private final Map<String, RetrofitRaw.RawCallFactory> named = new ConcurrentHashMap<>();

    public INetFactoryImpl() {
        // Only the first object registers here; later ones reach the holder only through init.
        synchronized (INetFactoryImpl.class) {
            if (instance == null) {
                instance = this;
                NetFactoryHolder.set(this);
            }
        }
    }

    /** The factory made at start (or a default one if the app made none yet). */
    public static INetFactoryImpl getInstance() {
        if (instance == null) {
            synchronized (INetFactoryImpl.class) {
                if (instance == null) {
                    // The constructor already stores itself in instance, so this assignment writes
                    // the same object.
                    instance = new INetFactoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /** Sets the net context and the NV layer up from the app info (app id, version, uuid, debug). */
    @Override
    public void init(NetParamsBuilder builder) {
        // Both values may be null. For example, init(null) skips NetContext and NVGlobal, stores a
        // null appInfo and still marks the factory initialized.
        final NetAppInfo info = builder == null ? null : builder.getAppInfo();
        Application app = builder == null ? null : builder.getApplication();
        if (app != null) {
            // The anonymous switch asks info on every call, so later changes to the app's debug
            // state are seen; without info the current debugSwitch is kept.
            NetContext.init(app, NetContext.netInfo, info == null ? NetContext.debugSwitch : new NetContext.DebugSwitch() {
                @Override
                public boolean isDebug() {
                    return info.isDebug();
                }
            });
        }
        if (info != null) {
            // NVGlobal is set up again on each init that has info, while NvLinker is set up only
            // once; app is null here if the builder gave info without an application.
            NVGlobal.init(app, info.getCatAppId(), info.getVersionName(), info.getUuid(), info.isDebug());
            if (!NvLinker.isInitialized()) {
                NvLinker.init(app, info.getCatAppId(), info.getVersionName(), new NvLinker.Bridge() {
                    @Override
                    public String getUnionId() {
                        return info.getUuid();
                    }
                });
            }
        } else if (app != null && !NVGlobal.isInit()) {
            // Without app info the NV layer still gets a one-time setup, with placeholder values
            // and debug off.
            NVGlobal.init(app, 0, "", "", false);
        }
        // Set before TunnelConfigManager.init, so whenever its callback runs, getAppInfo and
        // isInitialized already reflect this call.
        appInfo = info;
        instance = this;
        NetFactoryHolder.set(this);
        initialized = true;
        if (app != null) {
            // The net controller starts once the tunnel config says it is enabled.
            TunnelConfigManager.init(app, () -> NetController.getInstance().init(app));
        }
    }

    public static NetAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * The OkHttp client of a config: the config's own settings and interceptors first, then the registered
     * interceptors (Cronet), then the registered DNS (HTTP-DNS).
     */
    public OkHttpClient buildClient(@NonNull NetConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The config adds its settings first and the registered extensions come after, so its
        // interceptors run ahead of theirs; a registered DNS replaces any DNS the config set.
        config.onOkHttpBuild(builder);
        for (Interceptor interceptor : OkHttpExtensions.interceptors()) {
            builder.addInterceptor(interceptor);
        }
        Dns dns = OkHttpExtensions.dns();
        if (dns != null) {
            builder.dns(dns);
        }
        return builder.build();
    }

    /** The fork-level interceptors every kernel factory runs (br/gzip decoding). */
    List<Interceptor2> interceptors(@NonNull NetConfig config) {
        // A new list per call, so factories never share it.
        List<Interceptor2> list = new ArrayList<>();
        list.add(new BrotliInterceptor());
        return list;
    }

    /**
     * Shark on: the NV service (kernel Rx interceptors, then the config's) over the tunnel, failing over to HTTP
     * on the config's client; Shark off: the config's OkHttp client directly. Brotli/gzip decoding runs on both.
     */
    @Override
    public RetrofitRaw.RawCallFactory createCall(@NonNull NetConfig config) {
        // Built in both branches; with Shark on it becomes the NV service's HTTP client.
        OkHttpClient client = buildClient(config);
        RetrofitRaw.RawCallFactory base;
        if (config.enableShark()) {
            Context context = NetContext.getApplication();
            NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context).httpClient(client);
            builder.addRxInterceptor(new RouteInterceptor());
            builder.addRxInterceptor(new UrlReportInterceptor());
            // Entries that are not RxInterceptor are skipped. The final order is RouteInterceptor,
            // UrlReportInterceptor, the config's extras, SecurityInterceptor when risk is on, and
            // ResponseProcessingInterceptor last.
            Object[] extra = config.getRxInterceptors();
            if (extra != null) {
                for (Object o : extra) {
                    if (o instanceof RxInterceptor) {
                        builder.addRxInterceptor((RxInterceptor) o);
                    }
                }
            }
            if (config.enableRisk()) {
                builder.addRxInterceptor(new SecurityInterceptor(context));
            }
            builder.addRxInterceptor(new ResponseProcessingInterceptor());
            builder.enableMock(config.enableMock());
            base = NVNetworkCallFactory.create(builder.build());
        } else {
            base = OkHttpCallFactory.create(client);
        }
        // The wrapping means Brotli decoding sees every request before the chosen base does.
        return new InterceptingCallFactory(interceptors(config), base);
    }

    @Override
    public RetrofitRaw.RawCallFactory createCallByName(String name) {
        if (name == null) {
            return null;
        }
        // Lookup and put are separate steps, so two first calls for one name at the same moment
        // may both build a factory; the map keeps the later one.
        RetrofitRaw.RawCallFactory factory = named.get(name);
        if (factory == null) {
            NetConfig config;
            switch (name) {
                case "defaultokhttp":
                    config = new DefaultNetConfig() {
                    };
                    break;
                // These three names get the same Shark-on config but separate cached factories,
                // one per name.
                case "oknv":
                case "defaultnvnetwork":
                case "nvnetwork":
                    config = new NetConfig() {
                        @Override
                        public boolean enableShark() {
                            return true;
                        }
                    };
                    break;
                default:
                    // Unknown names return null and are not cached.
                    return null;
            }
            factory = createCall(config);
            named.put(name, factory);
        }
        return factory;
    }

    @Override
    public StreamCall.Factory createStreamCall(@NonNull SharkFreeNetConfig config) {
        // Stream and raw factories bypass the Brotli wrapping and NV, and each call builds a new
        // client.
        return OkHttpCallFactory.create(buildClient(config));
    }

    @Override
    public DefaultRawCall.Factory createRawCall(@NonNull DefaultNetConfig config) {
        return OkHttpCallFactory.create(buildClient(config));
    }
}
