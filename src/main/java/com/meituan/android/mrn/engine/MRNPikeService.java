/*
 * Listens on a push channel for bundle offline notices and, when a notice targets this app on
 * Android, removes the named bundle version. getInstance creates one shared service and keeps the
 * app name given on the first call. init starts a background thread that builds a PikeClient on
 * the service's single-thread executor and registers this object as its callback and as the
 * listener for the offlineInfo topic. Incoming batches arrive in onMessageReceived, which hands
 * each message to handleMessage and then sends a reply. handleMessage checks the rollback switch,
 * then the topic, the dynamicAppType, the platform and app lists, and finally name and version,
 * before calling MRNBundleManager.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeTunnel;
import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.ReplyMessage;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.android.mrn.update.BundlePathProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class MRNPikeService implements MessageListener, PikeTunnel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile MRNPikeService instance;
    /**
     * Assigned on the init thread in initPushService. onMessageReceived uses it to send one reply
     * for each message.
     */
    public PikeClient pikeClient;
    /**
     * A single worker thread named MRN-Pike-Push, handed to PikeConfig as the client's executor
     * service.
     */
    public ExecutorService executor;
    /**
     * Compared without regard to case against each entry of a message's appList. An empty name
     * never matches.
     */
    public String appName;

    public MRNPikeService(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7564133)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7564133);
            return;
        }
        executor = Jarvis.newSingleThreadExecutor("MRN-Pike-Push");
        appName = name;
    }

    public static MRNPikeService getInstance(String appName) {
        Object[] objArr = {appName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3921194)) {
            return (MRNPikeService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3921194);
        }
        // Double-checked creation. The appName from the first call is kept, and later calls that
        // pass a different name still get the same instance.
        if (instance == null) {
            synchronized (MRNPikeService.class) {
                if (instance == null) {
                    instance = new MRNPikeService(appName);
                }
            }
        }
        return instance;
    }

    // Pike消息
    public final void handleMessage(@NonNull PikeMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12483794)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12483794);
            return;
        }
        // While the HornConfig rollback switch is on, every message is ignored; init checks the
        // same switch before creating a client.
        if (HornConfig.INSTANCE.isPikeRollback()) {
            FLog.i("[MRNPikeService@handleMessage]", "Pike能力已回滚");
            return;
        }
        if (message == null || !TextUtils.equals("offlineInfo", message.getTopic())) {
            return;
        }

        try {
            // The payload bytes are decoded with the platform default charset and parsed as one
            // JSON object. A parse error lands in the catch below and is only logged.
            String content = new String(message.getContent());
            JSONObject jsonObject = new JSONObject(content);
            String dynamicAppType = jsonObject.optString("dynamicAppType");
            if (!TextUtils.equals("mrn", dynamicAppType)) {
                FLog.i("[MRNPikeService@handleMessage]", "dynamicAppType != mrn, dynamicAppType:" + dynamicAppType);
                return;
            }
            if (!matchMessageApp(jsonObject)) {
                FLog.i("[MRNPikeService@handleMessage]", "message not match target, content:" + jsonObject.toString());
                return;
            }
            // optString returns an empty string for a missing field, so a notice without a name or
            // a version stops at the check below.
            String name = jsonObject.optString("name");
            String version = jsonObject.optString("version");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
                FLog.i("[MRNPikeService@handleMessage]", "name or version is empty, name:" + name + " version:" + version);
                return;
            }
            FLog.i("[MRNPikeService@handleMessage]", "收到 Pike bundle 下线消息: " + content);
            // 检查是否可移除bundle，可移除即执行
            MRNBundleManager.sharedInstance().removeBundleAndInstanceIfNeed(BundlePathProvider.getBundlePath(), name, version, "[MRNPikeService@handleMessage]");
        } catch (Throwable e) {
            FLog.i("[MRNPikeService@handleMessage]", "catch exception:" + e.getMessage());
        }
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16738452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16738452);
            return;
        }
        // When rollback is on, no thread is started and no client is created, so no messages
        // arrive at all.
        if (HornConfig.INSTANCE.isPikeRollback()) {
            FLog.i("[MRNPikeService@init]", "Pike能力已回滚");
            return;
        }
        // Client setup runs on a new thread so that init returns at once; the lambda captures the
        // caller's Context.
        Jarvis.newThread("MRN-Pike-Init", () -> {
            initInternal(context);
        }).start();
    }

    private void initInternal(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6883428)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6883428);
            return;
        }
        initPushService(context);
    }

    public final void initPushService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3103574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3103574);
            return;
        }
        PikeConfig config = new PikeConfig.Builder2().withExecutorService(executor).withBzId("dd_bundle_offline_mrn").build();
        pikeClient = PikeClient.newInstance(context, config);
        // setCallback routes onSuccess and onFailed to this object, and both of those only log.
        pikeClient.setCallback(this);
        pikeClient.start();
        // Only messages on the offlineInfo topic are delivered to this listener, and handleMessage
        // checks the topic again.
        pikeClient.registerMessageListener("offlineInfo", this);
        FLog.i("[MRNPikeService@initPushService]", "Pike初始化配置完成");
    }

    // 判断当前App是否包含消息
    public final boolean matchMessageApp(JSONObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7078127)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7078127);
        }
        try {
            // platform 判断
            boolean isAndroidPlatform = false;
            // A platformList that is missing or not an array counts as no match. 'Android' must
            // match exactly, letter case included.
            JSONArray platformJsonArray = jsonObject.optJSONArray("platformList");
            if (platformJsonArray != null) {
                for (int i = 0; i < platformJsonArray.length(); i++) {
                    String platform = platformJsonArray.getString(i);
                    if (TextUtils.equals("Android", platform)) {
                        isAndroidPlatform = true;
                        break;
                    }
                }
            }
            if (!isAndroidPlatform) {
                return false;
            }

            // appName 判断
            JSONArray appJsonArray = jsonObject.getJSONArray("appList");
            for (int i = 0; i < appJsonArray.length(); i++) {
                String targetAppName = appJsonArray.getString(i);
                if (!TextUtils.isEmpty(appName) && appName.equalsIgnoreCase(targetAppName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            FLog.i("[MRNPikeService@matchMessageApp]", "catch exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public void onMessageReceived(List<PikeMessage> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13023308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13023308);
            return;
        }
        try {
            // Each message gets a fixed reply after handling, whether or not it led to a removal.
            // An exception thrown partway through the batch ends the loop, so the remaining
            // messages are neither handled nor replied to.
            for (PikeMessage message : list) {
                handleMessage(message);
                ReplyMessage response = new ReplyMessage(message.getMessageId());
                response.setContent("reply rrpc message!".getBytes());
                pikeClient.sendReply(response);
            }
        } catch (Throwable e) {
            FLog.i("[MRNPikeService@onMessageReceived]", "catch exception:" + e.getMessage());
        }
    }

    @Override
    public void onFailed(int errorCode, String message) {

        Object[] objArr = {new Integer(errorCode), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 500225)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 500225);
            return;
        }
        // Start-up failures are only logged; no retry is made here.
        FLog.i("[MRNPikeService@onFailed]", "Pike onFailed, errorCode:" + errorCode + ", errorMessage:" + message);
    }

    @Override
    public void onSuccess(String registId) {
        Object[] objArr = {registId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11968048)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11968048);
            return;
        }
        FLog.i("[MRNPikeService@onSuccess]", "Pike onSuccess, response:" + registId);
    }
}
