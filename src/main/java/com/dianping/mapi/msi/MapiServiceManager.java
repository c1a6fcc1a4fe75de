/*
 * Holds one process-wide MapiService, created lazily from the first IMapiServiceProvider that
 * ServiceLoaderManager returns under the key "common_mapi_service_provider". getInstance hands out
 * the single manager from the nested holder. getMapiService fills the mapiService field on first
 * use and returns the cached value afterwards.
 */
package com.dianping.mapi.msi;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dianping.dataservice.mapi.MapiService;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public class MapiServiceManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, so a service can also be assigned directly. getMapiService only loads a
     * service while this field is null.
     */
    public MapiService mapiService;

    static {
        PaladinFacade.recordId(1035886739833355623L);
    }

    public MapiServiceManager() {
    }

    /**
     * The JVM initialises this holder class, and so creates the instance, on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MapiServiceManager instance = new MapiServiceManager();

        public static MapiServiceManager getInstance() {
            return instance;
        }
    }

    public static MapiServiceManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1754334) ? (MapiServiceManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1754334) : SingletonHolder.getInstance();
    }

    /**
     * Returns null when no provider is registered or creation throws. The field then stays null,
     * so the next call tries again. Once a service is set, the context passed on later calls is
     * ignored.
     */
    @Nullable
    public MapiService getMapiService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1831883)) {
            return (MapiService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1831883);
        }
        if (this.mapiService == null) {
            try {
                List loadServices = ServiceLoaderManager.loadServices(IMapiServiceProvider.class, "common_mapi_service_provider");
                // Only the first provider is used when several are registered.
                if (loadServices != null && loadServices.size() > 0) {
                    this.mapiService = ((IMapiServiceProvider) loadServices.get(0)).createMapiService(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                this.mapiService = null;
            }
        }
        return this.mapiService;
    }
}
