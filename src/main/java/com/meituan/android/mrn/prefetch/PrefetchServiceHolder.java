/*
 * Holds the process-wide PrefetchService that the prefetch classes call. When nothing has been
 * assigned, getInstance installs a NoOpPrefetchService using double-checked locking on the
 * volatile field. Every NoOpPrefetchService method has an empty body, so callers never need a null
 * check and all their calls are simply dropped. Because instance is public, assigning another
 * PrefetchService to it redirects all later getInstance callers.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PrefetchServiceHolder {
    /**
     * volatile makes a service assigned on one thread fully visible to threads that read it
     * without the lock.
     */
    public static volatile PrefetchService instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PrefetchService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9508450)) {
            return (PrefetchService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9508450);
        }
        // The unlocked check skips synchronization once a service is set; the check under the lock
        // stops two racing threads from each creating a default.
        if (instance == null) {
            synchronized (PrefetchServiceHolder.class) {
                if (instance == null) {
                    if (instance == null) {
                        instance = new NoOpPrefetchService();
                    }
                }
            }
        }
        return instance;
    }
    
    /**
     * All methods do nothing and keep no state, so routes, events, logged messages and putValue
     * pairs are discarded while this default is installed.
     */
    public static class NoOpPrefetchService implements PrefetchService {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void startPrefetch(PrefetchModel prefetchModel) {
        }
        
        @Override
        public void handleRoute(Context context, BundleInfo2 bundleInfo, boolean fromOpenUrl) {
        }
        
        @Override
        public void reportEvent(String eventName, Map tags, Map valueMap) {
        }
        
        @Override
        public void cancelPrefetch(String url) {
        }
        
        @Override
        public void setEnabled(boolean isEnable) {
        }
        
        @Override
        public void putValue(String key, String value) {
        }
        
        @Override
        public void clear() {
        }
        
        @Override
        public void init(Context context) {
        }
        
        @Override
        public void log(String prefetchLog) {
        }

        @Override
        public void onModelNotMatched() {
        }

        @Override
        public void onFetchResult(boolean valid) {
        }

        @Override
        public void onCompareSuccess(String schemaUrl) {
        }

        @Override
        public void onCompareFail(String schemaUrl, Map prefetchArgs, Map requestArgs) {
        }

        @Override
        public void onModelReport(PrefetchModel model) {
        }
    }
}
