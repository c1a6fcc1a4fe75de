/*
 * Builds a retrofit client for the effect API and forwards the three requests to it as RxJava
 * Observables. The base URL is fixed when init runs: the QA host when debugMode is true, the
 * online host otherwise. init must run before any request method, since they all call through api,
 * which stays null until then.
 */
package com.meituan.elsa.netservice;

import android.content.Context;

import com.meituan.elsa.netservice.entity.BaseResult;
import com.meituan.elsa.netservice.entity.BaseResultList;
import com.meituan.elsa.netservice.entity.NetRequest;
import com.meituan.elsa.netservice.entity.RenderResult;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/** The effect server's API, on the online host or, in debug mode, the QA host. */
public class NetService {
    public final boolean debugMode;
    public final String onlineHost;
    public final String qaHost;
    /**
     * Public and mutable, so it can be replaced after init; every request method reads it at call
     * time.
     */
    public EdfuNetService api;

    public NetService(boolean debugMode, String onlineHost, String qaHost) {
        this.debugMode = debugMode;
        this.onlineHost = onlineHost;
        this.qaHost = qaHost;
    }

    public void init(Context context) {
        // Each init call builds a new client and replaces api; gson converts the bodies and the
        // RxJava adapter makes the calls return Observables.
        api = new Retrofit.Builder()
                .baseUrl(debugMode ? qaHost : onlineHost)
                .callFactory(CallFactory.getInstance(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(EdfuNetService.class);
    }

    public Observable<BaseResultList<Object>> requestPrimaryAbility(NetRequest request) {
        return api.requestPrimaryAbility(request);
    }

    public Observable<BaseResultList<Object>> requestSecondaryAbility(NetRequest request) {
        return api.requestSecondaryAbility(request);
    }

    public Observable<BaseResult<RenderResult>> processImage(NetRequest request) {
        return api.processImage(request);
    }

    /**
     * Collects the three constructor arguments; unset fields stay false or null and pass through
     * build3 unchanged, so the hosts must be set before init uses them.
     */
    public static class Builder2 {
        private boolean debugMode;
        private String onlineHost;
        private String qaHost;

        public Builder2 setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder2 setOnlineHost2(String host) {
            this.onlineHost = host;
            return this;
        }

        public Builder2 setQaHost(String host) {
            this.qaHost = host;
            return this;
        }

        public NetService build3() {
            return new NetService(debugMode, onlineHost, qaHost);
        }
    }
}
