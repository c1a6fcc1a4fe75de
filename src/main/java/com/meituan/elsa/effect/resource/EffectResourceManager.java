/*
 * A process-wide singleton that binds one EdfuEffectService to each ElsaEffectView and relays the
 * services' asynchronous results to callbacks. initService must run for a view before
 * downloadResource2 or requestSecondaryAbility2 act on it, because both find the service by
 * comparing its getGLView against the view. Secondary-ability results arrive as a JSON array,
 * which Gson parses into EffectItem objects; these are tagged with a type, keyed by filterId,
 * handed to ResourceCallback and reported as a metric. Download, primary-ability, image-processing
 * and library-load results pass straight through to their listeners when those are set. release
 * destroys each bound service and clears the singleton.
 */
package com.meituan.elsa.effect.resource;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.effect.glview.ElsaEffectView;
import com.meituan.elsa.netservice.EdfuEffectService;
import com.meituan.elsa.netservice.EdfuEffectServiceListener;
import com.meituan.elsa.netservice.entity.RenderResult;
import com.meituan.elsa.netservice.entity.SecondaryAbilityResult;
import com.meituan.elsa.statistics.EffectLogController;
import com.meituan.elsa.utils.ElsaSoLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectResourceManager implements EdfuEffectServiceListener, ElsaSoLoader.SoLoadListener {
    public static final String TAG = EffectResourceManager.class.getSimpleName();
    public Context context;
    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully built
     * object.
     */
    public volatile static EffectResourceManager instance;
    public LoadCallback loadListener;

    public volatile ResourceCallback resourceCallback;
    public RenderResultListener renderResultListener;
    /**
     * Holds only the service created by the most recent successful initService.
     */
    public EdfuEffectService edfuService;
    public ElsaSoLoader helper;

    /**
     * Holds one service per view; a second initService for the same view is ignored.
     */
    public Map<ElsaEffectView, EdfuEffectService> servicesByView;

    public EffectResourceManager(Context context){
        this.context = context;
        servicesByView = new HashMap<>();
    }

    /**
     * The context is used only when the instance is first created, and later calls' contexts are
     * ignored.
     */
    public static EffectResourceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EffectResourceManager.class) {
                if (instance == null)
                    instance = new EffectResourceManager(context);
            }
        }

        return instance;
    }

    /**
     * Clearing the callback first means results that arrive during teardown find no
     * ResourceCallback; nulling instance makes the next getInstance build a new manager with an
     * empty map.
     */
    public void release() {
        resourceCallback = null;
        if(helper != null) {
            helper.release();
            helper = null;
        }

        loadListener = null;
        instance = null;

        EffectLogController.getInstance(context).release();

        //服务类的反初始化
        for(Map.Entry<ElsaEffectView, EdfuEffectService> entry : servicesByView.entrySet()) {
            entry.getValue().destroy();
        }
    }

    /**
     * 下载资源
     */
    public void downloadResource2(ElsaEffectView glView, String effectId) {
        // Scans the services and matches by identity on getGLView, so a view with no bound service
        // is silently skipped.
        for(Map.Entry<ElsaEffectView, EdfuEffectService> entry : servicesByView.entrySet()) {
            if(entry.getValue().getGLView() == glView) {
                entry.getValue().downloadResource(glView, effectId);
            }
        }
    }

    /**
     * 初始化服务, 与glView进行绑定
     */
    public void initService(ElsaEffectView glView, ElsaInitConfig config){
        LogFacade.logWarning("ElsaLog_", TAG, "init appId: " + config.getAppId() + " businessId: " + config.getBusinessId());
        // A repeated call for the same view returns after logging, so the new config is not
        // applied.
        if(servicesByView.containsKey(glView)) {
            return;
        }

        // The application context is passed, so the service does not hold the caller's context.
        EdfuEffectService edfuService = new EdfuEffectService(context.getApplicationContext(), config.isDebug(), glView);
        edfuService.setProjectId(String.valueOf(config.getAppId()));
        edfuService.setGroupId(config.getBusinessId());
        edfuService.setListener(this);

        servicesByView.put(glView, edfuService);

        //1、开启日志记录
        EffectLogController.getInstance(context).init(config);
        EffectLogController.getInstance(context).logEvent("elsa_resource_manager_init");

        this.edfuService = edfuService;
    }

    /**
     * edfu模型的二级能力的请求
     */
    public void requestSecondaryAbility2(ElsaEffectView glView, String functionName){
        for(Map.Entry<ElsaEffectView, EdfuEffectService> entry : servicesByView.entrySet()) {
            if(entry.getValue().getGLView() == glView) {
                // The service is called with 0 as its second argument on each request.
                entry.getValue().requestSecondaryAbility(functionName, 0);
                LogFacade.logWarning("ElsaLog_", TAG, "requestSecondaryAbility primaryAbilityName " + functionName);
            }
        }
    }

    @Override
    public void onDownloadResourceResult(boolean success, String errorMessage, String resourcePath, ElsaEffectView view) {
        if(resourceCallback != null) {
            resourceCallback.onDownloadResult(success, errorMessage, resourcePath, view);
        }
    }

    @Override
    public void onEdfuEffectServiceResult(int errorCode, String message, ResultType resultType, Object result, ElsaEffectView glView) {
        LogFacade.logWarning("ElsaLog_", TAG, "onEdfuEffectServiceResult msg:" + message +  " net result: " + result + " code: " + errorCode);

        switch (resultType) {
            case RESULT_TYPE_PRIMARY_ABILITY:				//	一级能力结果
                String functionName = "";
                // The name is read from the result only on success, so the callback gets an empty
                // string on error.
                if (errorCode == 0) {
                    functionName = result.toString();
                }

                if(resourceCallback != null) {
                    resourceCallback.onPrimaryAbilityResult(errorCode, message, functionName);
                }
                break;

            case RESULT_TYPE_SECONDARY_ABILITY:			//	二级能力结果
                String primaryAbilityName = "";
                HashMap<String, EffectItem> effectItemMap = new HashMap<>();

                // On an error code, or a result of another class, the callback still fires with an
                // empty name and an empty map.
                if (errorCode == 0 && result instanceof SecondaryAbilityResult) {
                    SecondaryAbilityResult secondAbi = (SecondaryAbilityResult) result;
                    if (secondAbi != null) {
                        primaryAbilityName = secondAbi.getUpperAbilityName();
                        String jsonStr = secondAbi.getJsonArrayStr();
                        LogFacade.logWarning("ElsaLog_", TAG, "functionName " + primaryAbilityName + " jsonArrayStr " + jsonStr);
                        Gson gson = new Gson();
                        // Gson fills each EffectItem from the JSON field names that match its
                        // public fields.
                        List<EffectItem> effectItems = gson.fromJson(jsonStr, new TypeToken<List<EffectItem>>(){}.getType());

                        for (int index = 0; index < effectItems.size(); index++) {
                            EffectItem effectItem = effectItems.get(index);
                            LogFacade.logDebug("ElsaLog_", TAG, " filterId: " + effectItems.get(index).getFilterId() + " paramName: " + effectItems.get(index).getParamName());

                            effectItem.setEffectType(primaryAbilityName);
                            // A repeated filterId replaces the earlier item, so two entries for id
                            // "a" leave only the second in the map.
                            effectItemMap.put(effectItem.getFilterId(), effectItem);
                        }
                    }
                }

                if(resourceCallback != null) {
                    resourceCallback.onSecondaryAbilityResult(errorCode, message, primaryAbilityName, effectItemMap, glView);
                }

                //二级器的请求结果的上报
                HashMap<String, String> params = new HashMap<>();
                params.put("ABILITY_NAME", primaryAbilityName);
                params.put("RESULT_STATUS", String.valueOf(errorCode));
                EffectLogController.getInstance(context).reportMetric("elsa_second_ability_request_result", 1.0f, params);
                break;

            default:
                break;
        }
    }

    /**
     * 请求所得到的结果会通过此通路返回给到上层逻辑
     */
    @Override
    public void onProcessImageServiceResult(int errorCode, String message, String resultType, RenderResult result) {
        LogFacade.logWarning("ElsaLog_", TAG, "onProcessImageServiceResult msg:" + message +  "  renderResult: " + result);
        if(renderResultListener != null) {
            renderResultListener.onProcessImageServiceResult(errorCode, message, resultType, result);
        }
    }

    @Override
    public void onLoadFail() {
        if(loadListener != null) {
            loadListener.onLoadFail();
        }
    }

    @Override
    public void onLoadSuccess(String projectId) {
        if(loadListener != null) {
            loadListener.onLoadSuccess();
        }
    }

    public void setResourceCallback(ResourceCallback resourceCallback) {
        this.resourceCallback = resourceCallback;
    }
}
