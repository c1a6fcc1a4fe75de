/*
 * Prepares identity data for outgoing requests. isUrlAllowed asks RiskStrategyManager whether a
 * URL is covered for a business name. buildHeaders collects the user id, uuid, dpid, the userEP id
 * and both tokens into a map, but only for headers the caller's existing map lacks.
 * appendCsecParams adds platform, version name, package name and a fixed version to the URL query,
 * again only where they are missing. Identity values come from UserIdentity and AppInfo, and
 * ReflectionUtils.isDianpingApp decides whether a dpid is fetched at all.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.UserCredential;
import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * rpc 和retrofit 的辅助方法
 */
public class RiskRequestHelper {
    /**
     * Patch dispatcher read by each method of this class before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1498714682224108753L);
    }

    public static boolean isUrlAllowed(Context context, String url, String bizName) {
        Object[] params = {context, url, bizName};
        ChangeQuickRedirect changeQuickRedirect = RiskRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7144191)) {
            return (Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7144191);
        }
        // An empty URL, or a context that cannot be obtained even through getAppContext, is
        // answered with false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            context = ReflectionUtils.getAppContext();
            if (context == null) {
                return false;
            }
        }

        // init is called on every check so the manager has a context before checkUrl runs, even on
        // the first request.
        RiskStrategyManager.getInstance().init(context);
        return RiskStrategyManager.getInstance().checkUrl(url, bizName);
    }

    /**
     * build 新header 方法
     */
    public static Map<String, String> buildHeaders(Context context, Map<String, String> oldHeader,
                                                   UserCredential user, UserCredential userEP,
                                                   int env) {
        // env is boxed so it fits in the Object[] handed to PatchProxy.
        Object[] params = {context, oldHeader, user, userEP, new Integer(env)};
        ChangeQuickRedirect changeQuickRedirect = RiskRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 14781006)) {
            return (Map<String, String>) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 14781006);
        }
        // Only new headers go into this map; oldHeader is never copied in, so the caller merges
        // the two. A key already in oldHeader is skipped so the caller's value wins, and a null or
        // empty oldHeader lets every available value through.
        Map<String, String> headers = new HashMap<>();
        // 1. userId
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            if (oldHeader == null || oldHeader.size() == 0) {
                headers.put("csecuserid", user.userId);
            } else if (!oldHeader.containsKey("csecuserid")) {
                headers.put("csecuserid", user.userId);
            }
        }
        // 2. uuid
        if (oldHeader == null || oldHeader.size() == 0) {
            String uuid = UserIdentity.getUuid(context, env);
            if (!TextUtils.isEmpty(uuid)) {
                headers.put("csecuuid", uuid);
            }
        } else if (!oldHeader.containsKey("csecuuid")) {
            String uuid = UserIdentity.getUuid(context, env);
            if (!TextUtils.isEmpty(uuid)) {
                headers.put("csecuuid", uuid);
            }
        }

        // 3. dpid
        if (ReflectionUtils.isDianpingApp(context)) {
            if (oldHeader == null || oldHeader.size() == 0) {
                String dpid = UserIdentity.getDpid(context, env);
                if (!TextUtils.isEmpty(dpid)) {
                    headers.put("csecdpid", dpid);
                }
            } else if (!oldHeader.containsKey("csecdpid")) {
                String dpid = UserIdentity.getDpid(context, env);
                if (!TextUtils.isEmpty(dpid)) {
                    headers.put("csecdpid", dpid);
                }
            }
        }
        // 4. epid
        if (userEP != null && !TextUtils.isEmpty(userEP.userId)) {
            if (oldHeader == null || oldHeader.size() == 0) {
                headers.put("csecepuid", userEP.userId);
            } else if (!oldHeader.containsKey("csecepuid")) {
                headers.put("csecepuid", userEP.userId);
            }
        }
        // 5. token
        if (user != null && !TextUtils.isEmpty(user.token)) {
            // Unlike the other keys, token is matched ignoring case. For example, oldHeader
            // {Token: abc} with user.token xyz adds no token header.
            boolean isContainTokenField = false;
            if (oldHeader != null && oldHeader.size() != 0) {
                for (Map.Entry<String, String> header : oldHeader.entrySet()) {
                    if (header != null && "token".equalsIgnoreCase(header.getKey())) {
                        isContainTokenField = true;
                        break;
                    }
                }
                if (!isContainTokenField) {
                    headers.put("token", user.token);
                }
            } else {
                headers.put("token", user.token);
            }
        }
        // 6. ep token
        if (userEP != null && !TextUtils.isEmpty(userEP.token)) {
            if (oldHeader == null || oldHeader.size() == 0) {
                headers.put("eptoken", userEP.token);
            } else if (!oldHeader.containsKey("eptoken")) {
                headers.put("eptoken", userEP.token);
            }
        }
        return headers;
    }

    public static String appendCsecParams(Context context, String requestURL, UserCredential user, UserCredential
            epUser) {
        Object[] params = {context, requestURL, user, epUser};
        ChangeQuickRedirect changeQuickRedirect = RiskRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 8332272)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 8332272);
        }

        // A null context or empty URL returns the input unchanged, and a parameter already in the
        // query is never overwritten or duplicated.
        if (context == null || TextUtils.isEmpty(requestURL)) {
            return requestURL;
        }
        Uri uri = Uri.parse(requestURL);
        if (uri == null) {
            return requestURL;
        }
        Uri.Builder builder = Uri.parse(requestURL).buildUpon();
        boolean needAppendAndSign = false;
        // A query ending in '&' needs care, because appendQueryParameter adds its own '&' and
        // would give a=1&&csecplatform=1. The first parameter added is instead written right after
        // the existing '&' by rebuilding the encoded query. The flag is then cleared so later
        // parameters use appendQueryParameter.
        if (!TextUtils.isEmpty(uri.getEncodedQuery()) && uri.getEncodedQuery().endsWith("&")) {
            needAppendAndSign = true;
        }
        // Decoded names of the original query; with no query the set is empty and all four
        // parameters are added, while an opaque URI such as mailto:x throws
        // UnsupportedOperationException, which is not caught here.
        Set<String> keys = uri.getQueryParameterNames();
        //第一次插入参数，csecplatform
        if (keys == null || !keys.contains("csecplatform")) {
            String paramName = "csecplatform";
            String paramValue = "1";
            if (needAppendAndSign) {
                StringBuilder sb = new StringBuilder(uri.getEncodedQuery());
                sb.append(paramName).append("=").append(paramValue);
                builder.encodedQuery(sb.toString());
                needAppendAndSign = false;
            } else {
                builder.appendQueryParameter(paramName, paramValue);
            }
        }
        //插入csecversionname 对应的value 为apk 的version name
        if (keys == null || !keys.contains("csecversionname")) {
            String paramName = "csecversionname";
            // An empty version name means the parameter is left out rather than sent blank.
            String paramValue = AppInfo.getVersionName(context);
            if (!TextUtils.isEmpty(paramValue)) {
                if (needAppendAndSign) {
                    StringBuilder sb = new StringBuilder(uri.getEncodedQuery());
                    sb.append(paramName).append("=").append(paramValue);
                    builder.encodedQuery(sb.toString());
                    needAppendAndSign = false;
                } else {
                    builder.appendQueryParameter(paramName, paramValue);
                }
            }
        }
        //插入csecpkgname 对应的value 为apk 包名
        if (keys == null || !keys.contains("csecpkgname")) {
            String paramName = "csecpkgname";
            String paramValue = AppInfo.getPackageName(context);
            if (!TextUtils.isEmpty(paramValue)) {
                if (needAppendAndSign) {
                    StringBuilder sb = new StringBuilder(uri.getEncodedQuery());
                    sb.append(paramName).append("=").append(paramValue);
                    builder.encodedQuery(sb.toString());
                    needAppendAndSign = false;
                } else {
                    builder.appendQueryParameter(paramName, paramValue);
                }
            }
        }
        //插入risk的版本号，对应的value 为风控内部版本号
        if (keys == null || !keys.contains("csecversion")) {
            String paramName = "csecversion";
            // A fixed string, not read from the app, so it identifies this helper code rather than
            // the host app.
            String paramValue = "1.0.0.55";
            // This is the last parameter added, so the flag is not reset after it is used.
            if (needAppendAndSign) {
                StringBuilder sb = new StringBuilder(uri.getEncodedQuery());
                sb.append(paramName).append("=").append(paramValue);
                builder.encodedQuery(sb.toString());
            } else {
                builder.appendQueryParameter(paramName, paramValue);
            }
        }
        return builder.build().toString();
    }


    //============ mapToString ===========

    /**
     * string map 转 string，oldMap 先合并进 map
     */
    public static String mapToString(Map<String, String> map, Map<String, String> oldMap) {
        // The caller's map is changed: oldMap entries are copied into it and replace values under
        // the same keys.
        Object[] params = {map, oldMap};
        ChangeQuickRedirect changeQuickRedirect = RiskRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1381639)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1381639);
        }
        if (map == null) {
            return null;
        }
        if (oldMap != null) {
            map.putAll(oldMap);
        }

        Set<Map.Entry<String, String>> stringStringSet = map.entrySet();
        String res = null;
        if (stringStringSet != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : stringStringSet) {
                // Entries with an empty key are dropped, and a null value prints as null. {a=1}
                // gives a:1,\n, an empty map gives an empty string and a null map gives null;
                // order follows the map's iteration.
                if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                    sb.append(entry.getKey());
                    sb.append(":");
                    sb.append(entry.getValue());
                    sb.append(",\n");
                }
            }
            res = sb.toString();
        }
        return res;
    }

}
