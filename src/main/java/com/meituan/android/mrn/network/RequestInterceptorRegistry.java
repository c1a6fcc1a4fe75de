/*
 * Keeps request interceptors in two places: a global list and a channel-keyed multimap. Both can
 * be filled directly or through registerInterceptors, which takes an IMRNRequestModuleInterceptors
 * provider and spreads its plain and per-channel interceptors across the two. Providers found by
 * the service loader are registered once, lazily, on the first getChannelInterceptors call after
 * the loader is initialized; getInterceptors does not trigger that load. Concurrent and
 * copy-on-write collections let readers iterate while other threads register.
 */
package com.meituan.android.mrn.network;

import android.text.TextUtils;

import com.meituan.android.mrn.utils.collection.MultiValueMap;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of RequestModuleInterceptors.
 * Holds interceptors added directly, interceptors added by channel and interceptors provided through the service loader.
 */
public class RequestInterceptorRegistry {
    /**
     * Shared registry instance; the constructor is public, so any separately built registry holds
     * its own interceptors.
     */
    public static final RequestInterceptorRegistry INSTANCE = new RequestInterceptorRegistry();

    public boolean initialized;
    public MultiValueMap<String, RequestModuleInterceptor> interceptorMap;
    public CopyOnWriteArrayList<RequestModuleInterceptor> interceptors;

    public RequestInterceptorRegistry() {
        initialized = false;
        // The concurrent map and copy-on-write lists let channel lookups iterate while other
        // threads add interceptors.
        interceptorMap = new MultiValueMap<>(new MultiValueMap.MultiValueConfig<String, RequestModuleInterceptor>() {
            @Override
            public Map<String, Collection<RequestModuleInterceptor>> createMap() {
                return new ConcurrentHashMap<>();
            }

            @Override
            public Collection<RequestModuleInterceptor> createCollection() {
                return new CopyOnWriteArrayList<>();
            }

            @Override
            public boolean allowsDuplicates() {
                return true;
            }
        });
        interceptors = new CopyOnWriteArrayList<>();
    }

    public void addChannelInterceptor(String channel, RequestModuleInterceptor requestModuleInterceptor) {
        // Null interceptors and empty channel names are dropped silently.
        if (requestModuleInterceptor == null || TextUtils.isEmpty(channel)) {
            return;
        }

        interceptorMap.put(channel, requestModuleInterceptor);
    }

    /**
     * @see IMRNRequestModuleInterceptors
     */
    public void registerInterceptors(IMRNRequestModuleInterceptors instance) {
        if (instance == null) {
            return;
        }

        Collection<RequestModuleInterceptor> list = instance.getRequestModuleInterceptors();
        if (list != null) {
            for (RequestModuleInterceptor requestModuleInterceptor : list) {
                addInterceptor(requestModuleInterceptor);
            }
        }

        Map<String, RequestModuleInterceptor> map = instance.getRequestModuleInterceptorsByChannel();
        if (map != null) {
            for (Map.Entry<String, RequestModuleInterceptor> entry : map.entrySet()) {
                addChannelInterceptor(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * @see RequestHandlerRegistry#getHandlers(String, String) 也有相似功能的方法。
     */
    public List<RequestModuleInterceptor> getChannelInterceptors(List<String> channels) {
        loadServiceInterceptors();

        // Interceptors are appended channel by channel in the given order, so a channel named
        // twice contributes its interceptors twice; a null or empty list yields an empty result.
        List<RequestModuleInterceptor> result = new CopyOnWriteArrayList<>();
        if (channels != null && channels.size() > 0) {
            for (String s : channels) {
                Collection<RequestModuleInterceptor> collection = interceptorMap.get(s);
                if (collection != null) {
                    result.addAll(collection);
                }
            }
        }
        return result;
    }

    /**
     * Registers the interceptors provided through ServiceLoaderManager once, as soon as it is initialized.
     */
    public final void loadServiceInterceptors() {
        if (initialized) {
            return;
        }

        // Returning before the flag is set means calls made before the loader is ready retry later
        // instead of skipping service interceptors for good.
        if (!ServiceLoaderManager.isInitialized()) {
            return;
        }

        synchronized (RequestInterceptorRegistry.this) {
            // Checked again under the lock so that two threads which both passed the first check
            // register the providers only once.
            if (initialized) {
                return;
            }

            List<IMRNRequestModuleInterceptors> serviceList =
                    ServiceLoaderManager.loadServices(IMRNRequestModuleInterceptors.class, null);
            if (serviceList != null && !serviceList.isEmpty()) {
                for (IMRNRequestModuleInterceptors interceptor : serviceList) {
                    registerInterceptors(interceptor); // just add
                }
            }

            initialized = true;
        }
    }

    public void addInterceptor(RequestModuleInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        interceptors.add(interceptor);
    }

    public List<RequestModuleInterceptor> getInterceptors() {
        // A read-only view over the live copy-on-write list, so interceptors added later show up
        // in it.
        return Collections.unmodifiableList(interceptors);
    }
}
