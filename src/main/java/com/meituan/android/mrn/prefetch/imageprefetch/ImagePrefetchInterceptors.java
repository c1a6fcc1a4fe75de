/*
 * Registers the image-prefetch interceptor with the request module by channel. Only the channel
 * map carries an interceptor; the plain collection getter returns null.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ImagePrefetchInterceptors implements IMRNRequestModuleInterceptors {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Collection<RequestModuleInterceptor> getRequestModuleInterceptors() {
        return null;
    }

    @Override
    public Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2823214)) {
            return (Map<String, RequestModuleInterceptor>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2823214);
        }
        // A new map and a new interceptor instance are built on each call, keyed by channel name.
        Map<String, RequestModuleInterceptor> cls = new HashMap<>();
        cls.put("mrn_image_prefetch", new ImagePrefetchInterceptor());
        return cls;
    }

}
