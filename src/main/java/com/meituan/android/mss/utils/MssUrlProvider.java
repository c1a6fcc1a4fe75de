/*
 * Chooses the upload endpoint URL for a storage type. A non-empty baseUrl given at construction
 * wins, and Venus paths get an "/extrastorage" suffix, or "/extrastorage/new" when extraStorage is
 * set. An empty or null baseUrl falls back to built-in hosts picked by the static environment
 * value. environment is shared by every instance, so setEnvironment changes the defaults of all
 * providers, including ones already built.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;

import com.meituan.android.mss.net.ServiceEndpoint;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对baseUrl进行处理
 */
public class MssUrlProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String baseUrl;
    /**
     * Selects the "/new" variant of the Venus path in both getUploadPath and getDefaultUrl.
     */
    public boolean extraStorage;
    // the client (business) these uploads belong to; part of each upload's key
    public String clientId;

    // 0: test environment, 1: production
    public static int environment;

    static {
        PaladinFacade.recordId(4188567032278291074L);
        environment = 1;
    }


    /**
     * Java requires this(...) to come first. So the three-argument constructor has already run,
     * with extraStorage false and S3Plus, which leaves baseUrl unchanged, before the PatchProxy
     * check here.
     */
    public MssUrlProvider(String baseUrl) {
        this(baseUrl, false, ServiceEndpoint.StorageType.S3Plus);
        if (PatchProxy.isSupport(new Object[]{baseUrl}, this, changeQuickRedirect, 12562251)) {
            PatchProxy.accessDispatch(new Object[]{baseUrl}, this, changeQuickRedirect, 12562251);
            return;
        }
    }

    public MssUrlProvider(String baseUrl, boolean extraStorage, ServiceEndpoint.StorageType storageType) {
        if (PatchProxy.isSupport(new Object[]{baseUrl, (byte) (extraStorage ? 1 : 0), storageType}, this, changeQuickRedirect, 4266286)) {
            PatchProxy.accessDispatch(new Object[]{baseUrl, (byte) (extraStorage ? 1 : 0), storageType}, this, changeQuickRedirect, 4266286);
            return;
        }
        if (storageType == ServiceEndpoint.StorageType.Venus) {
            this.baseUrl = UrlUtils.isEmpty(baseUrl) ? baseUrl : ensureScheme(baseUrl);
        } else {
            this.baseUrl = baseUrl;
        }
        this.extraStorage = extraStorage;
    }

    public static void setEnvironment(int env) {
        environment = env;
    }

    public static String getHost2(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 8694815)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 8694815);
        } else {
            // getHost returns only the host part of an absolute URL. A string with no scheme
            // parses as a relative URI and yields null.
            final Uri parsedUri = Uri.parse(url);
            return parsedUri.getHost();
        }
    }


    public String getClientId() {
        return clientId;
    }

    public String getDefaultUploadPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15219469)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15219469);
        }
        return getUploadPath(ServiceEndpoint.StorageType.S3Plus);
    }



    public String getUploadPath(ServiceEndpoint.StorageType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 13595022)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 13595022);
        }

        // A null baseUrl counts as empty, so it takes the fallback rather than being concatenated.
        if (!UrlUtils.isEmpty(baseUrl)) {
            if (type == ServiceEndpoint.StorageType.Venus) {
                // With a baseUrl set, extraStorage picks the Venus suffix. Every other type gets
                // baseUrl unchanged.
                return baseUrl + (extraStorage ? "/extrastorage/new" : "/extrastorage");
            }

            return baseUrl;
        } else {
            return getDefaultUrl(type);
        }
    }



    public final String getDefaultUrl(ServiceEndpoint.StorageType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 10633711)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 10633711);
        }

        if (type == ServiceEndpoint.StorageType.S3Plus) {
            // Only environment values 0 and 1 are handled. Any other value, or a type other than
            // S3Plus and Venus, falls through to the final return.
            if (environment == 0) {
                return "http://s3plus-corp.storage.example";
            } else if (environment == 1) {
                return "https://s3plus.storage.example";
            }
        } else if (type == ServiceEndpoint.StorageType.Venus) {
            if (environment == 0) {
                return extraStorage ? "http://extrauploader.test.storage.example/extrastorage/new" : "http://extrauploader.test.storage.example/extrastorage";
            } else if (environment == 1) {
                return extraStorage ? "https://pic-up.storage.example/extrastorage/new" : "https://pic-up.storage.example/extrastorage";
            }
        }
        // Callers receive an empty string rather than null when no default applies.
        return "";
    }



    public final String ensureScheme(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 8842755)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 8842755);
        }
        if (UrlValidator.isHttpUrl(url)) {
            return url;
        } else {
            return "https://" + url;
        }
    }


}
