/*
 * Wraps a Retrofit-generated IElsaResourceService and fills in the app and business identifiers
 * from an ElsaNetConfig before each query. The constructor builds Retrofit with a Gson converter,
 * a shared raw call factory, an interceptor that receives the config's app key and secret, and an
 * RxJava call adapter. The base URL is one of two, chosen by ClipperConfig.isEnabled() at
 * construction time. Each query method adds its identifiers to the caller's map and then delegates
 * to the generated service.
 */
package com.meituan.android.elsa.clipper.net;

import com.meituan.android.edfu.net.BaIntercepter;
import com.meituan.android.elsa.clipper.ClipperConfig;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.elsa.bean.config.ElsaNetConfig;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.Map;

/**
 * 资源中心的客户端
 */
public class ElsaResourceClient implements IElsaResourceService {
    public IElsaResourceService mService;
    public ElsaNetConfig mConfig;

    /**
     * A null config throws here, because its key and secret are read. The query methods still
     * check mConfig for null, since the public field can be reassigned after construction.
     */
    public ElsaResourceClient(ElsaNetConfig config) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(ClipperConfig.isEnabled() ? "https://test.resource-api.example/" : "https://resource-api.example/")
                .callFactory(RawCallFactorySingleton.getInstance("nvnetwork"))
                .addInterceptor(new BaIntercepter(config.getAppKey(), config.getAppSecret()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mService = retrofit.create(IElsaResourceService.class);
        mConfig = config;
    }

    @Override
    public Call<ResponseBody> queryTags(Map<String, Object> data) {
        // The caller's map is changed in place: any existing appId or businessId entries are
        // overwritten. The map must therefore be mutable.
        if (mConfig != null) {
            data.put("appId", mConfig.getAppId());
            data.put("businessId", mConfig.getBusinessId());
        }
        return mService.queryTags(data);
    }

    @Override
    public Call<ResponseBody> queryResources(Map<String, Object> data) {
        // Same filling step as queryTags, so both endpoints always receive matching identifiers
        // while a config is present.
        if (mConfig != null) {
            data.put("appId", mConfig.getAppId());
            data.put("businessId", mConfig.getBusinessId());
        }
        return mService.queryResources(data);
    }
}
