/*
 * Supplies the default prefetch capabilities: the signed-in user's id, network prefetch dispatch,
 * one declared prefetch type, and a key and component name read from route query parameters. It
 * also runs MSI hook calls by delegating to DynamicParamResolver. buildPrefetchKey is the shared
 * step: getMsiHandlers passes its result as the prefetch key, and invokeMsiWithUri passes it as
 * the bundle-name argument of invokeMsi. Both therefore receive null when mrn_biz or mrn_entry is
 * missing or empty. prefetch wraps the caller's PrefetchCallback in an MrnStatLogger, so
 * MapiRequest or RequestClient results come back through onSuccess or onError. canHandle accepts
 * every Uri.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.dynamicparam.DynamicParamResolver;
import com.meituan.android.mrn.module.utils.MrnStatLogger;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.network.MapiRequest;
import com.meituan.android.mrn.network.RequestClient;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 默认预取能力提供者实现
 * 整合了 DynamicParamResolver、MapiRequest、RequestClient 的能力
 */
public class DefaultPrefetchProvider implements PrefetchProvider {
    /**
     * Every method except canHandle first asks PatchProxy.isSupport with this static redirect;
     * when it reports support, PatchProxy.accessDispatch supplies the result and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10823565)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10823565);
        }
        // With no signed-in user the result is the empty string, never null; concatenating with ""
        // turns the id field into text, so an id of 12345 becomes "12345".
        User userInfo = UserCenter.getInstance(AppContextHolder.getContext()).getUser();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.id + "";
        }
        return userId;
    }

    @Override
    public void prefetch(Context context, JSONObject requestParam, String key, String subType, PrefetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, requestParam, key, subType, callback}, this, changeQuickRedirect, 5014823)) {
            PatchProxy.accessDispatch(new Object[]{context, requestParam, key, subType, callback}, this, changeQuickRedirect, 5014823);
            return;
        }
        // Adapts network results to the caller's callback: onEvent forwards the server JSON
        // unchanged, while onError reports logTag as the error code and the server JSON as text,
        // or "" when the server returned nothing.
        MrnStatLogger statLogger = new MrnStatLogger() {
            @Override
            public void onEvent(JSONObject resultFromServer) {
                callback.onSuccess(resultFromServer);
            }

            @Override
            public void onError(String logTag, Throwable throwable, JSONObject resultFromServer) {
                callback.onError(logTag, resultFromServer != null ? resultFromServer.toString() : "");
            }
        };
        // Only a non-null requestParam with key "mapi" or "request" sends anything; subType takes
        // no part in the choice. A null requestParam or any other key fails at once with code
        // "-1", before any request is made.
        if (requestParam != null && "mapi".equals(key)) {
            MapiRequest mapiRequest = new MapiRequest(context);
            mapiRequest.sendRequest(requestParam, statLogger);
        } else if (requestParam != null && "request".equals(key)) {
            RequestClient requestClient = new RequestClient(context);
            requestClient.sendRequest(requestParam, statLogger);
        } else {
            callback.onError("-1", "DefaultPrefetchBridge: Invalid Request JSON");
        }
    }

    @Override
    public List<String> getPrefetchTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14350087)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14350087);
        }
        // A new list is built on each call, so a caller that changes the returned list does not
        // affect later calls.
        List<String> types = new ArrayList<>();
        // 声明支持的预取类型
        types.add("mrndataprefetch");
        return types;
    }

    @Override
    public String buildPrefetchKey(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 10348876)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 10348876);
        }
        // Both parameters must be non-empty, otherwise the result is null. For mrn_biz=food and
        // mrn_entry=home the key is "rn_food_home"; Locale.ENGLISH keeps the formatting the same
        // on every device locale.
        String bundleName = uri.getQueryParameter("mrn_biz");
        String moduleName = uri.getQueryParameter("mrn_entry");
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName)) {
            return null;
        }
        return String.format(Locale.ENGLISH, "%s_%s_%s", "rn",
                bundleName, moduleName);
    }

    @Override
    public String getComponentName(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 7870829)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 7870829);
        }
        // Returns the raw mrn_component value, or null when the route has no such parameter.
        return uri.getQueryParameter("mrn_component");
    }

    @Override
    public Map<String, MRNApiHookResult> getMsiHandlers(WeakReference<Activity> activityRef, Uri uri, Map<String, MRNApiHookNode> hookNodes) {
        if (PatchProxy.isSupport(new Object[]{activityRef, uri, hookNodes}, this, changeQuickRedirect, 3830118)) {
            return (Map<String, MRNApiHookResult>) PatchProxy.accessDispatch(new Object[]{activityRef, uri, hookNodes}, this, changeQuickRedirect, 3830118);
        }

        // The key may be null for routes lacking mrn_biz or mrn_entry, and it is passed on as is.
        String prefetchKey = buildPrefetchKey(uri);
        // 调用动态参数解析器
        return DynamicParamResolver.collectHookResults(activityRef, prefetchKey, uri, hookNodes);
    }

    @Override
    public Object invokeMsi(WeakReference<Activity> activityRef, String methodName, String name, JSONObject params, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{activityRef, methodName, name, params, bundleName}, this, changeQuickRedirect, 5891295)) {
            return PatchProxy.accessDispatch(new Object[]{activityRef, methodName, name, params, bundleName}, this, changeQuickRedirect, 5891295);
        }
        // Logging before and after the call puts the MSI inputs and the returned value side by
        // side under the "MRNPrefetch" tag.
        FLog.i("MRNPrefetch", String.format("DefaultPrefetchProvider.msi method pre invoke:%s, key:%s, params:%s, bundleName:%s",
                methodName, name, params, bundleName));
        Object res = DynamicParamResolver.invokeMsiApi(activityRef, methodName, params, name, bundleName);
        FLog.i("MRNPrefetch", String.format("DefaultPrefetchProvider.msi method after invoke:%s, key:%s, value:%s, bundleName:%s",
                methodName, name, res, bundleName));
        return res;
    }

    @Override
    public Object invokeMsiWithUri(WeakReference<Activity> activityRef, String methodName, String name, JSONObject params, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{activityRef, methodName, name, params, uri}, this, changeQuickRedirect, 1733100)) {
            return PatchProxy.accessDispatch(new Object[]{activityRef, methodName, name, params, uri}, this, changeQuickRedirect, 1733100);
        }
        // The value passed on as bundleName is the full prefetch key, for example "rn_food_home",
        // and not the bare mrn_biz value; it is null when either parameter is missing.
        String bundleName = buildPrefetchKey(uri);
        return invokeMsi(activityRef, methodName, name, params, bundleName);
    }

    @Override
    public boolean canHandle(Uri uri) {
        return true; // 默认提供者总是可以处理
    }
}
