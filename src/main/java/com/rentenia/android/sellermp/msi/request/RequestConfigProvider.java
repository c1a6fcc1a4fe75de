/*
 * Supplies the common request configuration (environment name, auth and device headers, base URL)
 * from the environment manager's current environment info. getEnv chooses a host with findHost and
 * passes the environment type through resolveEnvType, which appends a "v" suffix when
 * isVersionedHost accepts the host. getBaseURL builds a scheme-plus-authority URL through
 * buildBaseUrl and getSwimlaneHost, prefixing a swimlane label when the host carries one. With no
 * environment info it falls back to "prod" and a fixed https host.
 */
package com.rentenia.android.sellermp.msi.request;

import android.net.Uri;
import android.text.TextUtils;

import com.rentenia.android.debug.switchenv.KLEnvManager;
import com.rentenia.android.debug.switchenv.model.KLEnvHost;
import com.rentenia.android.debug.switchenv.model.KLEnvInfo;
import com.rentenia.android.extendapi.klreqconfig.CommonRequestConfigProvider;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.msi.api.extension.kl.request.GetCommonRequestConfigParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestConfigProvider implements CommonRequestConfigProvider {

    static {
        PaladinFacade.recordId(6026146506747202226L);
    }

    /**
     * With a non-empty type the host is looked up by that key (null if absent); otherwise the
     * first non-null entry of the full host list is taken. Without environment info the result is
     * null.
     */
    public static KLEnvHost findHost(GetCommonRequestConfigParam configParam) {
        KLEnvHost host = null;
        KLEnvInfo hostConfig = KLEnvManager.getInstance().getEnvInfo();
        if (hostConfig != null) {
            if (configParam != null && !TextUtils.isEmpty(configParam.type)) {
                host = hostConfig.getHostMap().get(configParam.type);
            } else {
                List<KLEnvHost> hostList = hostConfig.getAllHost();
                if (hostList != null && hostList.size() > 0) {
                    for (KLEnvHost hostIterator : hostList) {
                        if (hostIterator != null) {
                            host = hostIterator;
                            break;
                        }
                    }
                }
            }
        }
        return host;
    }

    /**
     * A null or empty type becomes "prod", and the suffix is added at most once. Example: "test"
     * with a host whose dsthost is "klv-api" gives "testv"; "testv" stays "testv"; with a null
     * host "test" is returned unchanged.
     */
    public static String resolveEnvType(String type, KLEnvHost host) {
        String target;
        if (TextUtils.isEmpty(type)) {
            type = "prod";
        }
        if (!type.endsWith("v") && host != null && isVersionedHost(host)) {
            target = String.format("%sv", type);
        } else {
            target = type;
        }
        return target;
    }

    /**
     * A host counts as versioned if its destination host starts with "klv" or its headers contain
     * a Source-Id key. The destination host must be non-null, since startsWith is called on it
     * directly.
     */
    public static boolean isVersionedHost(KLEnvHost host) {
        if (host != null) {
            if (host.getDsthost().startsWith("klv")) {
                return true;
            }
            if ((host.getMapHeadrs() != null) && (host.getMapHeadrs().containsKey("Source-Id"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getEnv(GetCommonRequestConfigParam configParam) {
        String type = "prod";
        // Environment info is read again inside findHost; when it is absent here the result stays
        // "prod".
        KLEnvInfo hostConfig = KLEnvManager.getInstance().getEnvInfo();
        if (hostConfig != null) {
            KLEnvHost host = findHost(configParam);
            type = resolveEnvType(hostConfig.getType(), host);
        }
        return type;
    }

    @Override
    public Map<String, Object> getHeaders(GetCommonRequestConfigParam configParam) {
        Map<String, Object> map = new HashMap<>();
        // Both headers are read on every call, so a newly issued access token is used without any
        // caching here.
        String bizlogintoken = EPassportSdkManager.getAccount().getAccessToken();
        Object deviceno = TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");

        map.put("bizlogintoken", bizlogintoken);
        map.put("deviceno", deviceno);
        return map;
    }

    @Override
    public Map<String, Object> getParams(GetCommonRequestConfigParam configParam) {
        // No common parameters are supplied; callers receive null rather than an empty map.
        return null;
    }

    @Override
    public String getBaseURL(GetCommonRequestConfigParam configParam) {
        String baseUrl;
        KLEnvInfo info = KLEnvManager.getInstance().getEnvInfo();
        if (info != null) {
            // Only hostMap.get(0) is used, whatever the configParam type; if that lookup yields
            // null, buildBaseUrl falls back to the default host.
            baseUrl = buildBaseUrl(info.hostMap.get(0));
        } else {
            // Without environment info the URL is the default host over https, with no path.
            baseUrl = buildUrl("https", "portal.shop.example");
        }
        return baseUrl;
    }

    /**
     * A null host is replaced by the default one. Example: dsthost "api.x" with swimlane header
     * "feat1" gives "feat1-sl-api.x"; with no non-empty swimlane header the bare dsthost is
     * returned.
     */
    public String getSwimlaneHost(KLEnvHost host) {
        if (host == null) {
            host = new KLEnvHost("portal.shop.example", null, "portal.shop.example", null);
        }
        Map<String, String> headers = host.getMapHeadrs();
        String authority = host.getDsthost();
        if (headers == null || TextUtils.isEmpty(headers.get("swimlane"))) {
            return authority;
        } else {
            return headers.get("swimlane") + "-sl-" + authority;
        }
    }

    /**
     * Starts from https and the default authority and overrides each only when the host supplies a
     * non-empty value, so the swimlane prefix applies only when dsthost is set.
     */
    public String buildBaseUrl(KLEnvHost host) {
        String scheme = "https";
        String authority = "portal.shop.example";

        if (host == null) {
            host = new KLEnvHost(authority, null, authority, null);
        }
        if (!TextUtils.isEmpty(host.getScheme())) {
            scheme = host.getScheme();
        }

        if (!TextUtils.isEmpty(host.getDsthost())) {
            authority = getSwimlaneHost(host);
        }

        return buildUrl(scheme, authority);
    }

    public String buildUrl(String scheme, String host) {
        return new Uri.Builder()
                .scheme(scheme)
                .authority(host)
                .build()
                .toString();
    }
}
