/*
 * Builds the fragment shown for a page view URL and hands out view ids. createFragment derives a
 * provider key from the URL and looks the provider up through the service loader, using a per-key
 * cache. If that gives nothing, it falls back in turn to the built-in MRN provider, the KNB
 * provider, and finally a fragment named in the URL's query. Any exception along the way yields a
 * blank Fragment, so callers always get a non-null result. View ids come either from
 * View.generateViewId or from a shared atomic counter, depending on remote config.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.horn.MRNHornConfig;
import com.meituan.android.mrn.horn.MRNHornConfigProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PageViewUtils {

    public static final AtomicInteger sIdSeed = new AtomicInteger(2);
    /**
     * Weak keys let an entry drop once its key string is no longer referenced elsewhere;
     * findProvider then simply loads it again.
     */
    public static final WeakHashMap<String, IMRNPageViewProvider> sProviderCache = new WeakHashMap<>();

    public static Fragment createFragment(Context context, String url, MRNPageViewCallback callback) {
        Log.d("MRNPageView", "createFragment " + url);
        Fragment f = null;
        try {
            String key = resolveProviderKey(url);
            IMRNPageViewProvider provider = findProvider(key);
            f = createFragmentWithProvider(context, url, provider, callback);

            // Each fallback runs only if the previous provider was missing or returned null.
            if (f == null) {
                FLog.d("MRNPageViewUtils", String.format("url: %s createFragment fail with simpleUrl : %s", url, key));
                provider = findProvider("mrn_page_view_mrn_provider");
                f = createFragmentWithProvider(context, url, provider, callback);
            }
            if (f == null) {
                FLog.d("MRNPageViewUtils", String.format("url: %s createFragment fail with mrn provider key : %s", url, "mrn_page_view_mrn_provider"));
                provider = findProvider("mrn_page_view_knb_provider");
                f = createFragmentWithProvider(context, url, provider, callback);
            }
            if (f == null) {
                FLog.d("MRNPageViewUtils", String.format("url: %s createFragment fail with knb provider key : %s", url, "mrn_page_view_knb_provider"));
                f = createCustomFragment(context, url);
            }
        } catch (Exception e) {
            f = new Fragment();
            FLog.e("MRNPageViewUtils", String.format("url: %s createFragment error: %s", url, e.getMessage()));
            e.printStackTrace();
        }
        return f;
    }

    public static IMRNPageViewProvider findProvider(String key) {
        IMRNPageViewProvider provider = sProviderCache.get(key);
        if (provider == null) {
            try {
                // Takes the first registered implementation for the key; any exception leaves
                // provider null and caches nothing, so a later call retries.
                provider = ServiceLoader.load(IMRNPageViewProvider.class, key).get(0);
                sProviderCache.put(key, provider);
            } catch (Exception e) {
            }
        }
        return provider;
    }

    public static Fragment createFragmentWithProvider(Context context, String url, IMRNPageViewProvider provider, MRNPageViewCallback callback) {
        return provider != null ? provider.createFragment(context, url, callback) : null;
    }

    @NonNull
    public static Fragment createCustomFragment(Context context, String url) {
        Uri uri = Uri.parse(url);
        Bundle bundle = new Bundle();
        String fragmentName = uri.getQueryParameter("fragmentName");

        // 默认只把 url 作为 bundle 的参数
        boolean isParseQueryArg = "true".equals(uri.getQueryParameter("parseQueryArg"));
        // Example: a query of fragmentName=a.B&parseQueryArg=true&id=3 puts fragmentName,
        // parseQueryArg and id into the bundle as strings; without parseQueryArg=true the bundle
        // holds only the whole url.
        if (isParseQueryArg) {
            Set<String> paramNames = uri.getQueryParameterNames();
            for (String name : paramNames) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        } else {
            bundle.putString("url", url);
        }

        FLog.d("MRNPageViewUtils", "createCustomFragment fragmentName:" + fragmentName);
        Fragment fragment;
        try {
            if (!TextUtils.isEmpty(fragmentName)) {
                fragment = Fragment.instantiate(context, fragmentName, bundle);
            } else {
                fragment = new Fragment();
            }
        } catch (Exception e) {
            // A missing or unloadable class name ends here with an empty Fragment instead of
            // propagating.
            fragment = new Fragment();
            FLog.e("MRNPageViewUtils", String.format("url: %s createCustomFragment error: %s", uri, e.getMessage()));
        }
        return fragment;
    }

    public static int nextSequenceId() {
        // Compare-and-set loop: returns the current seed and advances it by 2, retrying if another
        // thread moved it first. Starting at 2 it gives 2, 4, 6, and once the next value would
        // exceed 0x00ffffff the seed resets to 2.
        for (; ; ) {
            int result = sIdSeed.get();
            int newValue = result + 2;
            if (newValue > 0x00ffffff) newValue = 2;
            if (sIdSeed.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int newViewId() {
        MRNHornConfig config = MRNHornConfigProvider.getConfig();
        if (config != null && config.useGenerateViewId()) {
            // only even ids are handed out
            int newViewId;
            // Odd results are discarded, which keeps these ids even like those from
            // nextSequenceId.
            do {
                newViewId = View.generateViewId();
            } while (newViewId % 2 != 0);
            return newViewId;
        }
        return nextSequenceId();
    }

    public static String resolveProviderKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String providerKey = uri.getQueryParameter("mrn_page_view_provider");
        if (TextUtils.isEmpty(providerKey)) {
            // 重建不带query url
            providerKey = uri.buildUpon().clearQuery().toString();
        }
        return providerKey;
    }
}
