/*
 * Supplies prefetch interceptors to the MRN request module, keyed by channel. For each component
 * name PrefetchManager reports, it maps that name to its own new PrefetchRequestInterceptor.
 * getRequestModuleInterceptors returns null, so nothing is registered without a channel.
 */
package com.meituan.android.mrn.prefetch.interceptors;

import android.support.annotation.Keep;

import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.meituan.android.mrn.prefetch.PrefetchManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PrefetchRequestInterceptors implements IMRNRequestModuleInterceptors {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Collection<RequestModuleInterceptor> getRequestModuleInterceptors() {
        return null;
    }

    @Override
    public Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13409684)) {
            return (Map<String, RequestModuleInterceptor>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13409684);
        }
        Map<String, RequestModuleInterceptor> interceptors = new HashMap<>();
        // The names are read each time this is called, so only components known at that moment get
        // an interceptor. A null or empty list yields an empty map, not null.
        List<String> components = PrefetchManager.getInstance().getComponentNames();
        if (components == null || components.size() == 0) {
            return interceptors;
        } else {
            for (String component : components) {
                PrefetchRequestInterceptor interceptor = new PrefetchRequestInterceptor();
                // If a name appears twice in the list, the later put replaces the earlier one, so
                // each name ends up with a single interceptor.
                interceptors.put(component, interceptor);
            }
            return interceptors;
        }
    }
}
