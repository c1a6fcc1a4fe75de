/*
 * Initializes the FFP framework through FFPInitializer in the main and miniApp processes, after
 * config, service-loader and BabelTask setup. When no page-path provider is injected,
 * DefaultMatcherProvider takes its place. It looks up IViewMatcherProvider implementations
 * registered with ServiceLoaderManager by name: "mrn_cls" for the page matcher, "mrn" for the
 * default matcher, and every other registered key for the per-endpoint matcher list. Each lookup
 * builds a fresh matcher from the first provider found under that name.
 */
package com.talmetia.android.wrapper.ffp2;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.common.weaver.impl.FFPConfig;
import com.meituan.android.common.weaver.impl.PagePathProvider;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.EndPoint;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;
import com.meituan.android.common.weaver.impl.FFPInitializer;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FfpAdapter {
    @Init(id = "ffp2.init", supportMultipleProcess = true, dependsInitIds = {"config.init", "serviceloader.setup", "BabelTask"}, onlyRunOnProcess = {"main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"})
    public static void init(Context context, @AutoWired(id = "ffpShell", optional = true) PagePathProvider pagePathProvider, @AutoWired(id = "ffpConfig", optional = true) FFPConfig config) {
        // Both injected values are optional; a missing config is passed on to FFPInitializer as
        // null, while a missing provider is replaced so matchers still come from service-loader
        // registrations.
        if (pagePathProvider == null) {
            pagePathProvider = new DefaultMatcherProvider();
        }
        FFPInitializer.init(context, pagePathProvider, config);
    }

    public static class DefaultMatcherProvider implements PagePathProvider {
        @Nullable
        @Override
        public ViewMatcher getPageMatcher() {
            return getMatcherByName("mrn_cls");
        }

        @Nullable
        @Override
        public ViewMatcher getDefaultMatcher() {
            return getMatcherByName("mrn");
        }

        @NonNull
        @Override
        public List<ViewMatcher> getMatchers(@NonNull EndPoint endPoint) {
            List<ViewMatcher> matchers = new ArrayList<>();
            // The service-map entry for this interface is cast to a map whose keys are the
            // registered provider names; only those keys are used here.
            Map<String, String> services = (Map) ServiceLoaderManager.getServiceMap().get(IViewMatcherProvider.class.getName());
            // With no registrations, the method returns the immutable empty list rather than the
            // mutable one it builds.
            if (services != null && !services.isEmpty()) {
                for (String key : services.keySet()) {
                    // "mrn" and "mrn_cls" are served by getPageMatcher() and getDefaultMatcher()
                    if ("mrn".equals(key) || "mrn_cls".equals(key)) {
                        continue;
                    }
                    // Each remaining key is resolved separately, in the map's key order, and a key
                    // whose provider yields null adds nothing.
                    ViewMatcher matcher = findMatcher(key, endPoint);
                    if (matcher != null) {
                        matchers.add(matcher);
                    }
                }
            } else {
                return Collections.emptyList();
            }
            return matchers;
        }

        @Nullable
        @Override
        public PagePathHelper createPagePathHelper(@NonNull Activity container, @NonNull Object pageObj, @NonNull View rootView) {
            // No page-path helper is supplied by this default provider.
            return null;
        }

        @Nullable
        public static ViewMatcher getMatcherByName(String name) {
            // A null endPoint is passed, so the named matcher is built without endpoint context.
            return findMatcher(name, null);
        }

        @Nullable
        public static ViewMatcher findMatcher(String name, EndPoint endPoint) {
            List<IViewMatcherProvider> matchers = ServiceLoaderManager.loadServices(IViewMatcherProvider.class, name);
            // Only the first provider registered under the name is used; if none is registered the
            // result is null.
            return matchers.isEmpty() ? null : matchers.get(0).createMatcher(endPoint);
        }
    }
}
