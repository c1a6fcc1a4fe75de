/*
 * A static entry point for reading and updating page and statistics state (cid, ref, request ids,
 * default channel name, environment values, page start and stop events). Each method first asks
 * PatchProxy whether a replacement body exists, using the shared changeQuickRedirect field. It
 * then checks LXAppUtils.isSupportedOnNonMainProcess and either forwards the call through
 * ProcessController.execMethod with an integer method code and a parameter map, or calls the
 * StatisticsDelegate singleton. Page lookups read PageInfoManager first and forward only when
 * nothing is found locally. Setters always apply the change locally first and also forward it when
 * off the main process.
 */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.ipc.independent.ProcessController;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class Lx {

    /**
     * Passed to every PatchProxy check in this class, each time with a null instance because all
     * methods are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCid(@NonNull String pageKey) {
        // When PatchProxy reports a replacement for this method id, the arguments are handed to
        // accessDispatch and its result is returned unchanged, skipping the body below; every
        // method here opens with the same gate under its own id.
        if (PatchProxy.isSupport(new Object[]{pageKey}, null, changeQuickRedirect, 16056351)) {
            return (String)PatchProxy.accessDispatch(new Object[]{pageKey}, null, changeQuickRedirect, 16056351);
        }
        // A null or empty key returns "" at once, before any context lookup or cross-process call.
        if (TextUtils.isEmpty(pageKey)) {
            return "";
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            // Off the main process the call is forwarded by its IPC method code
            Map<String, Object> params = new HashMap<>();
            // Every keyed forward in this class uses the same "pageInfoKey" entry name, so a
            // rename must be made in all of them together.
            params.put("pageInfoKey", pageKey);
            // A null reply from execMethod is cast and returned as null, unlike the empty-key
            // branch, which returns "".
            return (String) ProcessController.getInstance().execMethod(context, 30023, params);
        }
        return StatisticsDelegate.getInstance().getCid(pageKey);
    }

    public static Map<String, String> getCustomEnvironment() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2228142)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2228142);
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            // No parameters are sent; the reply is cast to a string map without a check, so a
            // reply of another type fails only when the caller reads an entry.
            Map<String, String> result = (Map<String, String>) ProcessController.getInstance().execMethod(context, 30024, null);
            return result;
        }
        return StatisticsDelegate.getInstance().getCustomEnvironment();
    }

    public static String getDefaultChannelName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11501309)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11501309);
        }
        // The context is fetched twice, once for the process check and once for the forward.
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            return (String) ProcessController.getInstance().execMethod(Statistics.getContext(), 30002, null);
        }
        return StatisticsDelegate.getInstance().getDefaultChannelName();
    }

    public static String getPageNameInner(@Nullable String key) {
        if(PatchProxy.isSupport(new Object[]{key},null,changeQuickRedirect,8048257)){
            return (String)PatchProxy.accessDispatch(new Object[]{key},null,changeQuickRedirect,8048257);
        }
        // A null or empty key selects the current page; any other key selects that page's stored
        // info.
        PageInfo pageInfo = null;
        final PageInfoManager pageInfoManager = PageInfoManager.getInstance();
        if (TextUtils.isEmpty(key)) {
            pageInfo = pageInfoManager.getCurrentPageInfo();
        } else {
            pageInfo = pageInfoManager.getPageInfo(key);
        }
        Context context = Statistics.getContext();
        // The cross-process call happens only on a local miss, so a page known in this process
        // never costs a forward.
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = new HashMap<>();
            // A null key is sent as "" so the map never carries a null value.
            params.put("pageInfoKey", TextUtils.isEmpty(key) ? "" : key);
            String result = (String) ProcessController.getInstance().execMethod(context, 30013, params);
            // An empty remote reply is ignored, and with no local page the method still ends at
            // "". Example: key "k" is unknown locally and the reply is "", so the result is "".
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        // The value returned is the page's cid.
        return pageInfo == null ? "" : pageInfo.getCid();
    }

    public static String getRefPageNameInner() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5207144)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5207144);
        }
        final PageInfoManager pageInfoManager = PageInfoManager.getInstance();
        // With no key, only the current page is consulted; its ref is the result.
        PageInfo pageInfo = pageInfoManager.getCurrentPageInfo();
        Context context = Statistics.getContext();
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(context)) {
            // Uses the same method code as the keyed overload below, but sends no parameters.
            String result = (String) ProcessController.getInstance().execMethod(context, 30014, null);
            if(!TextUtils.isEmpty(result)){
                return result;
            }
        }
        return pageInfo == null ? "" : pageInfo.getRef();
    }

    public static String getRefRequestId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15421665)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15421665);
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            return (String) ProcessController.getInstance().execMethod(context, 30012, null);
        }
        // The local path passes an empty key to the delegate; the keyed overloads rely on this
        // method as their fallback.
        return StatisticsDelegate.getInstance().getRefRequestId("");
    }

    public static String getRequestId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12750243)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12750243);
        }
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            return (String) ProcessController.getInstance().execMethod(Statistics.getContext(), 30010, null);
        }
        return StatisticsDelegate.getInstance().getRequestId("");
    }

    public static String getRequestIdForPage(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 5094931)) {
            return (String)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 5094931);
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageInfoKey", key);
            return (String) ProcessController.getInstance().execMethod(context, 30011, params);
        }
        return StatisticsDelegate.getInstance().getRequestIdForPage(key);
    }

    public static void onSaveInstanceState(@NonNull Activity activity, Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{activity, outState}, null, changeQuickRedirect, 7806104)) {
            PatchProxy.accessDispatch(new Object[]{activity, outState}, null, changeQuickRedirect, 7806104);
            return;
        }
        // Saved state is written only on the local path; off the main process this method does
        // nothing.
        if (!LXAppUtils.isSupportedOnNonMainProcess(activity.getApplicationContext())) {
            StatisticsDelegate.getInstance().onSaveInstanceState(activity, outState);
        }
    }

    public static void quitEvent(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 14981640)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 14981640);
            return;
        }
        if (LXAppUtils.isSupportedOnNonMainProcess(activity.getApplicationContext())) {
            // The activity itself serves as the context for the forward. This call and startEvent
            // use a stop/start pair that maps to newOnStop and newOnStart locally.
            ProcessController.getInstance().execMethod(activity, 30006, null);
        } else {
            StatisticsDelegate.getInstance().newOnStop(activity);
        }
    }

    public static void resetPageIdentify(String identify, @NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{identify, key}, null, changeQuickRedirect, 16569871)) {
            PatchProxy.accessDispatch(new Object[]{identify, key}, null, changeQuickRedirect, 16569871);
            return;
        }
        // The local page table is updated in every case, before the remote mirror through
        // StatisticsDelegateRemote rather than ProcessController.
        PageInfoManager.getInstance().addPageInfo(identify, key);
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            StatisticsDelegateRemote.getInstance().resetPageIdentify(identify, key);
        }
    }

    public static void setDefaultChannelName(String channelName) {
        if (PatchProxy.isSupport(new Object[]{channelName}, null, changeQuickRedirect, 1556152)) {
            PatchProxy.accessDispatch(new Object[]{channelName}, null, changeQuickRedirect, 1556152);
            return;
        }
        // The order is local store, then forward, then monitor log; the log entry is written
        // whichever path was taken.
        StatisticsDelegate.getInstance().setDefaultChannelName(channelName);
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            Map<String, Object> channel = new HashMap<>();
            channel.put("defaultChannelName", channelName);
            ProcessController.getInstance().execMethod(Statistics.getContext(), 30003, channel);
        }
        // Logs the channel value passed in, whether or not it differs from the previous one.
        LxMonitorManager.getInstance().logDefaultChannelChange(channelName);
    }

    public static void startEvent(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 9581756)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 9581756);
            return;
        }
        if (LXAppUtils.isSupportedOnNonMainProcess(activity.getApplicationContext())) {
            ProcessController.getInstance().execMethod(activity, 30005, null);
        } else {
            StatisticsDelegate.getInstance().newOnStart(activity);
        }
    }

    public static void updateDefaultEnvironment(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, 4878371)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, 4878371);
            return;
        }
        StatisticsDelegate.getInstance().updateDefaultEnvironment(key, value);
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            // The single pair is wrapped in a one-entry map under "envMap" so it matches the
            // map-shaped parameter the forward expects.
            Map<String, Object> env = new HashMap<>();
            Map<String, String> envMap = new HashMap<>();
            envMap.put(key, value);
            env.put("envMap", envMap);
            ProcessController.getInstance().execMethod(context, 30000, env);
        }
    }

    public static String getRefRequestId(@Nullable String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 11182870)) {
            return (String)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 11182870);
        }
        // A null or empty key falls back to the no-key overload, which applies its own process
        // check.
        if (TextUtils.isEmpty(key)) {
            return getRefRequestId();
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageInfoKey", key);
            // Shares method code 30012 with the no-key overload; only the presence of
            // "pageInfoKey" tells the two apart.
            return (String) ProcessController.getInstance().execMethod(context, 30012, params);
        }
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(key);
        // An unknown key falls back to the no-key overload. Example: key "a" is not in
        // PageInfoManager on the main process, so the result is
        // StatisticsDelegate.getRefRequestId("").
        return pageInfo == null ? getRefRequestId() : pageInfo.getRequestRefId();
    }

    public static String getRequestId(@Nullable String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 8331064)) {
            return (String)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 8331064);
        }
        if (TextUtils.isEmpty(key)) {
            // The same three-way split as getRefRequestId(key): an empty key, then off the main
            // process, then a local lookup.
            return getRequestId();
        } else if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageInfoKey", key);
            return (String) ProcessController.getInstance().execMethod(Statistics.getContext(), 30010, params);
        } else {
            PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(key);
            // A known page returns its own request id; an unknown one falls back to the delegate's
            // request id for "".
            return pageInfo == null ? getRequestId() : pageInfo.getRequestId();
        }
    }

    public static String getRefPageNameInner(@Nullable String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 11020675)) {
            return (String)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 11020675);
        }
        if (TextUtils.isEmpty(key)) {
            return getRefPageNameInner();
        }
        // The local lookup runs before the process check, so a page registered here through
        // resetPageIdentify is answered without a forward.
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(key);
        Context context = Statistics.getContext();
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageInfoKey", key);
            String result = (String) ProcessController.getInstance().execMethod(context, 30014, params);
            // An empty remote reply is discarded and control drops to the fallback below.
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        // Unlike getPageNameInner, a miss falls back to the current page's ref through the no-key
        // overload, which may itself forward. Example: key "a" is missing and the current page's
        // ref is "x", so the result is "x".
        return pageInfo == null ? getRefPageNameInner() : pageInfo.getRef();
    }

    public static void updateDefaultEnvironment(Map<String, String> env) {
        if (PatchProxy.isSupport(new Object[]{env}, null, changeQuickRedirect, 6400025)) {
            PatchProxy.accessDispatch(new Object[]{env}, null, changeQuickRedirect, 6400025);
            return;
        }
        // The whole map is applied locally first, then mirrored through StatisticsDelegateRemote
        // instead of being wrapped for ProcessController as the single-pair overload does.
        StatisticsDelegate.getInstance().updateDefaultEnvironment(env);
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            StatisticsDelegateRemote.getInstance().updateDefaultEnvironment(env);
        }
    }
}
