/*
 * Finds the HTTP client service. The instance held by the shared config holder wins, and only when
 * it is missing is one created through the located provider. The first path and a failed second
 * path each record a version tag in MRNLogan and log a JS error, while a successful second path
 * changes neither.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.utils.MRNLogan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MApiServiceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MApiService getMApiService2(Context context) {// 获取MApiService
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = MApiServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4044319)) {
            return (MApiService) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4044319);
        }
        MApiService mApiService = ConfigHolder.getInstance().getMapiService();
        if (mApiService != null) {
            MRNLogan.mapiVersion = "mapi1";
            MRNLogan.logJsError("MRNMApiServiceProvider@instance", "getMApiService() is null 1 " + ConfigHolder.getInstance());
            return mApiService;
        }

        // The result may still be null and is returned as it is, so callers must handle a null
        // service.
        mApiService = ServiceLocator.getProviderOrDefault().createHttpClient(context);
        if (null == mApiService) {
            MRNLogan.mapiVersion = "mapi2;class:" + ServiceLocator.getProviderOrDefault().getClass().getSimpleName();
            MRNLogan.logJsError("MRNMApiServiceProvider@instance", "getMApiService() is null 2 " + ServiceLocator.getProviderOrDefault());
        }

        return mApiService;
    }
}
