/*
 * Contract through which the host app supplies the MRN layer with its environment view, HTTP and
 * raw-call clients, path resolution, and theme and icon resources, plus factories for modules,
 * pull-refresh headers, city config and web views.
 */
package com.meituan.android.mrn.config;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.dianping.dataservice.mapi.ApiService;
import com.meituan.android.mrn.component.mrnwebview.MrnWebView;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshHeader;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.module.ModuleConfig;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

public interface MrnConfig {
    /**
     * Implementations must return a non-null environment, as the annotation declares.
     */
    @NonNull
    ConfigView getEnvironment();

    ApiService createHttpClient(Context context);

    /**
     * Maps an input path to a resolved path string; how it is mapped is up to the implementation.
     */
    String resolvePath(String path);

    @StyleRes
    int getStyleRes();

    @DrawableRes
    int getLoadingIcon();

    @DrawableRes
    int getErrorIcon();

    ModuleConfig createModule(String name);

    PullRefreshHeader createPullRefreshView(Context context);

    CityConfig createCityConfig(Context context);

    MrnWebView createWebView();

    RetrofitRaw.RawCallFactory createRawCallFactory(Context context);

    @Deprecated
    OnAnalyzeParamsListener getAnalyzeParamsListener();
}
