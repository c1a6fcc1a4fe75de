package com.sankuai.meituan.kernel.net.impl;

import android.support.annotation.NonNull;

import com.sankuai.meituan.kernel.net.DefaultNetConfig;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetConfig;
import com.sankuai.meituan.kernel.net.NetParamsBuilder;
import com.sankuai.meituan.kernel.net.SharkFreeNetConfig;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.retrofit2.BrotliInterceptor;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.DefaultRawCall;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.raw.StreamCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * The kernel's net factory (ServiceLoader "kernel", created by init task netsingleton.init): builds raw call
 * factories from a NetConfig on the served OkHttp 3, and the named factories callers pick
 * ("oknv", "defaultokhttp", "defaultnvnetwork", "nvnetwork").
 */
public class INetFactoryImpl implements INetFactory {
    private static volatile INetFactoryImpl instance;
    private volatile boolean initialized;
    private final Map<String, RetrofitRaw.RawCallFactory> named = new ConcurrentHashMap<>();

    public INetFactoryImpl() {
        synchronized (INetFactoryImpl.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    /** The factory made at start (or a default one if the app made none yet). */
    public static INetFactoryImpl getInstance() {
        if (instance == null) {
            synchronized (INetFactoryImpl.class) {
                if (instance == null) {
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

    @Override
    public void init(NetParamsBuilder builder) {
        if (builder != null && builder.getApplication() != null && NetContext.getApplication() == null) {
            NetContext.application = builder.getApplication();
        }
        instance = this;
        initialized = true;
    }

    /** The OkHttp client of a config: the config's own settings first, then the kernel's interceptors. */
    public OkHttpClient buildClient(@NonNull NetConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        config.onOkHttpBuild(builder);
        return builder.build();
    }

    /** The fork-level interceptors every kernel factory runs (br/gzip decoding). */
    List<Interceptor2> interceptors(@NonNull NetConfig config) {
        List<Interceptor2> list = new ArrayList<>();
        list.add(new BrotliInterceptor());
        return list;
    }

    @Override
    public RetrofitRaw.RawCallFactory createCall(@NonNull NetConfig config) {
        RetrofitRaw.RawCallFactory http = OkHttpCallFactory.create(buildClient(config));
        return new InterceptingCallFactory(interceptors(config), http);
    }

    @Override
    public RetrofitRaw.RawCallFactory createCallByName(String name) {
        if (name == null) {
            return null;
        }
        RetrofitRaw.RawCallFactory factory = named.get(name);
        if (factory == null) {
            NetConfig config;
            switch (name) {
                case "defaultokhttp":
                    config = new DefaultNetConfig() {
                    };
                    break;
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
                    return null;
            }
            factory = createCall(config);
            named.put(name, factory);
        }
        return factory;
    }

    @Override
    public StreamCall.Factory createStreamCall(@NonNull SharkFreeNetConfig config) {
        return OkHttpCallFactory.create(buildClient(config));
    }

    @Override
    public DefaultRawCall.Factory createRawCall(@NonNull DefaultNetConfig config) {
        return OkHttpCallFactory.create(buildClient(config));
    }
}
