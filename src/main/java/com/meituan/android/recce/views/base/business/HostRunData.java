/*
 * Parses a page url once, in init, into fields that then only have getters, and carries path and
 * bundleVersion, which setters fill in later.
 */
package com.meituan.android.recce.views.base.business;

import android.net.Uri;
import android.text.TextUtils;

/**
 * What a Recce page runs, parsed from its url "recce://{host}/{bundleName}?business_data=..&
 * component=..&bundle_info=..": the bundle, its component and business data, and the local bundle
 * file (path, version) once the offline loader has found it.
 */
public class HostRunData {
    private String rootViewURL;
    private String host;
    private String bundleName;
    private String component;
    private String businessData;
    private String bundleInfo;
    private boolean rebuild;
    private String savedInstanceState;
    /**
     * Volatile so a value set on one thread is seen by reads on another.
     */
    private volatile String path;
    private volatile String bundleVersion;

    public static HostRunData init(String url) {
        HostRunData data = new HostRunData();
        data.rootViewURL = url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            data.host = uri.getHost();
            String lastSegment = uri.getLastPathSegment();
            // No path segment gives an empty bundle name rather than null.
            data.bundleName = lastSegment == null ? "" : lastSegment;
            // Query parameters are read only from hierarchical uris, since Uri.getQueryParameter
            // throws on opaque ones such as mailto:x.
            if (uri.isHierarchical()) {
                data.component = uri.getQueryParameter("component");
                data.businessData = uri.getQueryParameter("business_data");
                data.bundleInfo = uri.getQueryParameter("bundle_info");
                String rebuild = uri.getQueryParameter("rebuild");
                // Only the exact strings 1 and true set the flag; TRUE, yes or a missing parameter
                // leave it false.
                data.rebuild = "1".equals(rebuild) || "true".equals(rebuild);
                data.savedInstanceState = uri.getQueryParameter("saved_state");
            }
        }
        return data;
    }

    public String getRootViewURL() {
        return rootViewURL;
    }

    public String getHost() {
        return host;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getComponent() {
        return component;
    }

    public String getBusinessData() {
        return businessData;
    }

    public String getBundleInfo() {
        return bundleInfo;
    }

    public boolean isRebuild() {
        return rebuild;
    }

    public String getSavedInstanceState() {
        return savedInstanceState;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }
}
