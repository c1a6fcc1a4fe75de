/*
 * Fetches the list of test environments, and the URL list of one environment, from a fixed base
 * address using the retrofit client with a Gson converter. Each fetch builds a new Retrofit and a
 * service proxy, then passes a call provider and a callback to RequestHelper, which creates and
 * enqueues the call on a worker thread. On success, the callbacks store the body in a static map
 * and pass it to the listener. On failure, they call the listener's error method, adding the
 * environment id for URL lists.
 */
package com.sankuai.meituan.switchtestenv;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

public class DevOnekeySwitchTestEnvRetrofit {

    /**
     * These hold the most recent successful bodies. Each later success overwrites them, and
     * failures leave them unchanged.
     */
    public static Map envList;
    public static Map envUrlList;

    public interface EnvListListener {
        void onEnvListLoaded(Map envList);

        void onEnvListError();
    }

    public interface EnvUrlListener {
        void onUrlListLoaded(Map UrlList, int envId);

        void onUrlListError(int envId);
    }

    public static void fetchEnvList(final EnvListListener listener) {

        Retrofit retrofit;

        try {
            retrofit = RetrofitFactory.createRetrofit("http://oneclick.test.example");
        } catch (NullPointerException e) {
            throw new NullPointerException(e.getMessage());
        }

        if (retrofit != null) {
            final DevOnekeySwitchTestEnvService service = retrofit.create(DevOnekeySwitchTestEnvService.class);
            // The provider defers creating the call until RequestHelper's worker thread runs it.
            RequestHelper.enqueueCall(new RequestHelper.CallProvider<Map>() {
                @Override
                public Call<Map> getCall() {
                    return service.getDevOnekeySwitchTestEnvList();
                }
            }, new EnvListCallback(listener));
        }
    }

    public static final class EnvListCallback implements com.sankuai.meituan.retrofit2.Callback<Map> {

        public EnvListListener listener;

        public EnvListCallback(EnvListListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Call<Map> call, Throwable t) {
            if (listener != null) {
                listener.onEnvListError();
            }
        }

        @Override
        public void onResponse(Call<Map> call, Response<Map> response) {
            // A response that is unsuccessful or has no body reaches neither listener method, so
            // the caller gets no callback at all in that case.
            if (response != null && response.isSuccessful() && response.body() != null) {
                Map result = response.body();
                envList = result;

                if (listener != null) {
                    listener.onEnvListLoaded(result);
                }
            }
        }
    }

    public static void fetchEnvUrlList(final int envId, final EnvUrlListener listener) {

        Retrofit retrofit;

        try {
            retrofit = RetrofitFactory.createRetrofit("http://oneclick.test.example");
        } catch (NullPointerException e) {
            throw new NullPointerException(e.getMessage());
        }

        if (retrofit != null) {
            final DevOnekeySwitchTestEnvService service = retrofit.create(DevOnekeySwitchTestEnvService.class);
            RequestHelper.enqueueCall(new RequestHelper.CallProvider<Map>() {
                @Override
                public Call<Map> getCall() {
                    // envId is captured as a final parameter so the provider can send it as the
                    // envId query parameter when the call is built.
                    return service.getDevOnekeySwitchTestEnvUrlList(envId);
                }
            }, new EnvUrlListCallback(listener, envId));
        }
    }

    public static final class EnvUrlListCallback implements com.sankuai.meituan.retrofit2.Callback<Map> {

        public EnvUrlListener urlListener;
        public int envId;

        /**
         * Keeping envId lets both the success and failure paths report which environment the
         * request belonged to.
         */
        public EnvUrlListCallback(EnvUrlListener listener, int envId) {
            urlListener = listener;
            this.envId = envId;
        }

        @Override
        public void onFailure(Call<Map> call, Throwable t) {
            if (urlListener != null) {
                urlListener.onUrlListError(envId);
            }
        }

        @Override
        public void onResponse(Call<Map> call, Response<Map> response) {
            if (response != null && response.isSuccessful() && response.body() != null) {
                Map result = response.body();
                envUrlList = result;

                if (urlListener != null) {
                    urlListener.onUrlListLoaded(result, envId);
                }
            }
        }
    }

    public static final class RetrofitFactory {

        /**
         * Uses a URLConnection-based call factory and the Gson converter, so both endpoints decode
         * their JSON bodies into raw Maps.
         */
        public static Retrofit createRetrofit(String url) throws NullPointerException{
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .callFactory(com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory.create())
                    .addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
        }
    }

    public interface DevOnekeySwitchTestEnvService {
        @GET("api/env/list")
        Call<Map> getDevOnekeySwitchTestEnvList();

        @GET("api/env/get")
        Call<Map> getDevOnekeySwitchTestEnvUrlList(@Query("envId") int envId);
    }
}
