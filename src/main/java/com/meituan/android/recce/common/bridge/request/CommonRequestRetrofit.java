/*
 * Keeps one process-wide Retrofit instance for the bridge's network requests. The instance is
 * created the first time the Holder class is used, and is built against the base URL from
 * RequestUrlHelper with a Gson converter, the "oknv" call factory and four interceptors. Callers
 * reach it through Holder.getInstance().retrofit or through switchTunnel, which can toggle the
 * tunnel on the shared call factory before returning that same instance. Because only one instance
 * exists, a tunnel switch applies to every later request that uses it.
 */
package com.meituan.android.recce.common.bridge.request;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.common.bridge.request.interceptor.AddCommonParamsInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.AddCookiesInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.AddHeadersInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.ReceivedCookiesInterceptor;
import com.meituan.android.recce.common.bridge.request.utils.RequestUrlHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

public class CommonRequestRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3206818428359046796L);
    }

    /**
     * Holds the singleton: the JVM initializes the instance field on first use of Holder, so the
     * private constructor runs once without explicit locking.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final CommonRequestRetrofit instance = new CommonRequestRetrofit();

        public static CommonRequestRetrofit getInstance() {
            return Holder.instance;
        }
    }

    public static Retrofit switchTunnel(Boolean enable) {
        // When PatchProxy reports support for this call, its dispatched result is returned and the
        // body below is skipped; the same guard opens every method in these classes.
        if (PatchProxy.isSupport(new Object[]{enable}, null, changeQuickRedirect, 5489652)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{enable}, null, changeQuickRedirect, 5489652);
        }
        // The cast to RetrofitRaw.CallFactory is attempted only when callFacotrySwitchable reports
        // true; otherwise the instance is returned unchanged and nothing is logged.
        if (Holder.getInstance().retrofit.callFacotrySwitchable()) {
            ((RetrofitRaw.CallFactory) Holder.getInstance().retrofit.callFactory()).switchTunnel(enable);
            Log.i("Recce-Android", "CommonRequestRetrofit switchTunnel " + enable);
            return Holder.getInstance().retrofit;
        } else {
            return Holder.getInstance().retrofit;
        }
    }

    /**
     * Assigned only by buildRetrofit and the constructor; volatile so that a reader on another
     * thread sees the latest assignment.
     */
    public volatile Retrofit retrofit;

    public final Retrofit buildRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14799492)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14799492);
        }
        // The base URL is read once here, so a later change is picked up only if buildRetrofit
        // runs again.
        String baseUrl = RequestUrlHelper.getBaseUrl();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new AddCommonParamsInterceptor())
                .addInterceptor(new AddHeadersInterceptor())
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .build();
        return retrofit;
    }

    private CommonRequestRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9188302)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9188302);
            return;
        }
        this.retrofit = buildRetrofit();
    }
}
