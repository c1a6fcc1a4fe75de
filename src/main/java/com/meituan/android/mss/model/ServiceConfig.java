/*
 * Assembles service settings from a Builder2. The constructor starts from defaults (endpoint
 * "default", five retries, S3Plus storage) and overrides each one only when the builder supplies a
 * usable value. It then creates an MssUrlProvider from the builder's access token and secure flag
 * plus the resolved storage type. Builder2 has fluent setters for endpoint and storage type. Its
 * static getters are how the constructor reads the builder's fields.
 */
package com.meituan.android.mss.model;

import com.meituan.android.mss.net.ServiceEndpoint;
import com.meituan.android.mss.utils.MssUrlProvider;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8536983839742481456L);
    }
    public String endpoint;
    public MssUrlProvider netClient;
    public int retryCount;
    public ServiceEndpoint.StorageType storageType;

    public ServiceConfig(Builder2 build) {
        if (PatchProxy.isSupport(new Object[]{build}, this, changeQuickRedirect, 11984904)) {
            PatchProxy.accessDispatch(new Object[]{build}, this, changeQuickRedirect, 11984904);
            return;
        }
        this.endpoint = "default";
        this.retryCount = 5;
        this.storageType = ServiceEndpoint.StorageType.S3Plus;
        // Zero or negative builder counts are ignored, so an unset int field (0) keeps the
        // default; for example, retryCount 3 gives 3 and -1 gives 5.
        if (Builder2.getRetryCount(build) > 0) {
            this.retryCount = Builder2.getRetryCount(build);
        }

        // The endpoint is replaced only by a string that UrlUtils.isEmpty does not treat as empty.
        if (!UrlUtils.isEmpty(Builder2.getEndpoint(build))) {
            this.endpoint = Builder2.getEndpoint(build);
        }

        if (Builder2.getStorageType(build) != null) {
            this.storageType = Builder2.getStorageType(build);
        }

        // Created last so the provider receives the resolved storage type, which may be the S3Plus
        // default rather than the builder's value.
        this.netClient = new MssUrlProvider(Builder2.getAccessToken(build), Builder2.isSecure(build), this.storageType);
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public ServiceEndpoint.StorageType getStorageType() {
        return this.storageType;
    }

    /**
     * Mutable settings collector. accessToken, retryCount and secure have no setters, so callers
     * assign those public fields directly before build().
     */
    public static class Builder2 {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String accessToken;
        public int retryCount;
        public String endpoint;
        public boolean secure;
        public ServiceEndpoint.StorageType storageType;

        public static int getRetryCount(Builder2 builder) {
            return builder.retryCount;
        }

        public static String getEndpoint(Builder2 builder) {
            return builder.endpoint;
        }

        public static ServiceEndpoint.StorageType getStorageType(Builder2 builder) {
            return builder.storageType;
        }

        public static String getAccessToken(Builder2 builder) {
            return builder.accessToken;
        }

        public static boolean isSecure(Builder2 builder) {
            return builder.secure;
        }

        public ServiceConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14301070)) {return (ServiceConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14301070);

            }
            return new ServiceConfig(this);
        }

        public Builder2 setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder2 setStorageType(ServiceEndpoint.StorageType s3Plus) {
            this.storageType = s3Plus;
            return this;
        }
    }
}
