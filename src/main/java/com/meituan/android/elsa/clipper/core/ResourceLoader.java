/*
 * Fetches editor resources in two ways. loadResource synchronously resolves a bundle named in an
 * ElsaResourceInfo to a local path through ResourceLoaderWrapper, using a load strategy chosen
 * from the device and compat version. requestResources asks the server, through
 * ElsaResourceClient, for the resource list of one tag and channel, then parses the JSON reply in
 * the network callback. It reports the result as a map with one entry keyed by the requested type.
 * Both methods report failures through onError, using negative codes for local errors and the HTTP
 * status for unsuccessful replies.
 */
package com.meituan.android.elsa.clipper.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.edfu.resource.ResourceLoaderWrapper;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.ClipperConfig;
import com.meituan.android.elsa.clipper.net.ElsaResourceClient;
import com.meituan.android.elsa.clipper.resourceloader.GsonHelper;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.config.ElsaNetConfig;
import com.meituan.elsa.bean.resource.ElsaResourceInfo;
import com.meituan.elsa.enumation.ElsaResourceType;
import com.meituan.elsa.intf.resource.ResourceCallback;
import com.meituan.elsa.intf.resource.ResourceListCallback;
import com.meituan.elsa.soloader.ElsaLibraryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceLoader {
    static {
        PaladinFacade.recordId(-2755330716317892488L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once from netConfig in the constructor and reused for every request.
     */
    public ElsaResourceClient netClient;
    public ElsaNetConfig netConfig;

    public ResourceLoader(ElsaNetConfig netConfig) {
        if (PatchProxy.isSupport(new Object[]{netConfig}, this, changeQuickRedirect, 15836429)) {
            PatchProxy.accessDispatch(new Object[]{netConfig}, this, changeQuickRedirect, 15836429);
            return;
        }
        this.netConfig = netConfig;
        netClient = new ElsaResourceClient(netConfig);
    }

    /**
     * resourceInfo当前是dd_bundle
     */
    public void loadResource(Context context, ElsaResourceInfo resourceInfo, ResourceCallback<String> callback) {
        if (PatchProxy.isSupport(new Object[]{context, resourceInfo, callback}, this, changeQuickRedirect, 16062091)) {
            PatchProxy.accessDispatch(new Object[]{context, resourceInfo, callback}, this, changeQuickRedirect, 16062091);
            return;
        }
        // Without a callback there is nowhere to report, so the call returns silently; a null
        // resourceInfo would throw on the next check.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(resourceInfo.ddBundleName)) {
            // The code -1001 marks an invalid argument, both here and in requestResources.
            callback.onError(-1001, "DDBundle name invalid.");
            return;
        }
        // The ClipperConfig switch is passed to the wrapper's constructor, and the lookup below
        // also carries the native library version from ElsaLibraryManager.
        ResourceLoaderWrapper resourceLoaderWrapper = new ResourceLoaderWrapper(ClipperConfig.isEnabled());
        String bundleName = resourceInfo.ddBundleName;
        // The strategy depends on the device, the fixed "edfu" argument, the bundle name and the
        // resource's compatVersion.
        DDLoadStrategy strategy =
                ClipperDeviceUtils.getLoadStrategy(context, "edfu", bundleName, resourceInfo.compatVersion);
        String localPath = resourceLoaderWrapper.loadResource(bundleName, strategy,
                ElsaLibraryManager.getInstance().getVersion());
        // A null or empty path counts as failure with code -1003; any other path is reported as
        // success.
        if (TextUtils.isEmpty(localPath)) {
            callback.onError(-1003, "localPath is invalid.");
        } else {
            callback.onSuccess(localPath);
        }
    }

    /**
     * 按TAGID请求资源
     */
    public void requestResources(int clientId, ElsaResourceType resourceType, final ResourceListCallback<ElsaResourceInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{clientId, resourceType, callback}, this, changeQuickRedirect, 14199681)) {
            PatchProxy.accessDispatch(new Object[]{clientId, resourceType, callback}, this, changeQuickRedirect, 14199681);
            return;
        }
        if (callback == null) {
            return;
        }
        if (resourceType == null) {
            callback.onError(-1001, "resourceType is null.");
            return;
        }
        // The query sends the type's tag id as tagId and clientId as channel.
        Map<String, Object> params = new HashMap();
        params.put("tagId", resourceType.getTagId());
        params.put("channel", clientId);
        // enqueue makes the request asynchronous, so this method returns before either callback
        // method runs.
        netClient.queryResources(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    String jsonStr = responseBody.string();
                    JsonObject jsonResult = new JsonParser().parse(jsonStr).getAsJsonObject();
                    // Only a body shaped like {"data": {"resources": [...]}} is accepted; a
                    // missing data object or a non-array resources field yields -1002.
                    if(!jsonResult.has("data") || !jsonResult.get("data").isJsonObject() || !jsonResult.getAsJsonObject("data").has("resources") || !jsonResult.getAsJsonObject("data").get("resources").isJsonArray()){
                        callback.onError(-1002, "response data error.");
                        return;
                    }
                    JsonArray resourcesInfo = jsonResult.getAsJsonObject("data").getAsJsonArray("resources");
                    // The JSON array is serialised back to a string and parsed again as a list of
                    // ElsaResourceInfo.
                    List<ElsaResourceInfo> resources = (List<ElsaResourceInfo>) GsonHelper.fromJson2(GsonHelper.toJson3(resourcesInfo), new TypeToken<List<ElsaResourceInfo>>() {
                    }.getType());
                    // The result map holds a single entry keyed by the requested type, even though
                    // the callback's map type could carry several.
                    Map<ElsaResourceType, List<ElsaResourceInfo>> returnResult = new HashMap<>();
                    returnResult.put(resourceType, resources);
                    callback.onListLoaded(returnResult);
                } else {
                    LogFacade.logWarning("ElsaClipper_", "ElsaResourceLoader", "Request failed, error code: " + response
                            .code());
                    // For an unsuccessful reply, the HTTP status (for example 404) becomes the
                    // error code and the status message becomes the error text.
                    callback.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogFacade.logDebug("ElsaClipper_", "ElsaResourceLoader", "Resource tag request failed: " + t
                        .getMessage());
                // The code -1005 marks a failure to get any response, such as a connection error
                // or timeout; the throwable's message becomes the error text.
                callback.onError(-1005, t.getMessage());
            }
        });
    }
}
