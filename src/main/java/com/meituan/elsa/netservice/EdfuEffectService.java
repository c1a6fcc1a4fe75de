/*
 * Handles effect-related network and resource work: it downloads named resources through a
 * local-first resource loader, and posts images and ability queries through NetService, passing
 * outcomes to one optional listener. projectId and groupId, set through their setters, go into
 * each request built by ParamUtils, so they should be set before any request call. Download
 * results carry the view passed in by the caller, while ability results carry the view given to
 * the constructor. Each request overwrites mSubscription, so only the most recent one stays
 * referenced.
 */
package com.meituan.elsa.netservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.edfu.resource.ResourceLoaderWrapper;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.effect.glview.ElsaEffectView;
import com.meituan.elsa.netservice.entity.BaseResult;
import com.meituan.elsa.netservice.entity.BaseResultList;
import com.meituan.elsa.netservice.entity.NetRequest;
import com.meituan.elsa.netservice.entity.RenderResult;
import com.meituan.elsa.netservice.entity.SecondaryAbilityResult;
import com.meituan.elsa.statistics.EffectLogController;
import com.meituan.met.mercury.load.core.DDLoadStrategy;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;

@Keep
public class EdfuEffectService {

    public static final String TAG = EdfuEffectService.class.getSimpleName();

    public Context mContext;
    public boolean mDebugMode;
    public ElsaEffectView mEffectGLView;
    /**
     * Null until the setters run, and read each time a request is built, so later changes affect
     * only later requests.
     */
    public String projectId;
    public String groupId;
    /**
     * Every callback checks this for null, so results are dropped while no listener is set.
     */
    public EdfuEffectServiceListener mListener;
    public ResourceLoaderWrapper ddLoaderWrapper;
    public Subscription mSubscription;
    public NetService mNetService;

    public EdfuEffectService(@NonNull Context context, boolean debugMode, ElsaEffectView effectGLView) {
        mContext = context;
        mDebugMode = debugMode;
        mEffectGLView = effectGLView;
        // The service gets the same debug flag as the loader below, and init runs here so it is
        // ready before the first request method is called.
        mNetService = new NetService.Builder2().setDebugMode(mDebugMode)
                .setOnlineHost2("https://ar.service.example")
                .setQaHost("http://ar.vision.test.service.example/").build3();

        mNetService.init(context);

        ddLoaderWrapper = new ResourceLoaderWrapper(mDebugMode);
    }

    // 上报下载状态状态：0——下载成功，1——下载失败
    private void trackDownload(String name, String status, long costTime) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("RESOURCE_NAME", name);
        tags.put("RESULT_STATUS", status);
        EffectLogController.getInstance(mContext).reportMetric("elsa_download_resource_cost_time", costTime, tags);

    }

    /**
     * Cost time runs from this call to the callback: a start at 1000 ms and a callback at 1250 ms
     * reports 250. The view passed in is handed back to the listener unchanged, so one service can
     * serve several views.
     */
    public void downloadResource(final ElsaEffectView effectView, final String resourceName) {
        final long startTime = System.currentTimeMillis();
        ddLoaderWrapper.loadResourceAsync(resourceName, DDLoadStrategy.LOCAL_FIRST, "", new ResourceLoaderWrapper.ResourceCallback() {
            @Override
            public void onFailure(String s) {
                // On failure the only name available is the callback's string, which is used for
                // both the listener and the metric, with an empty local path.
                long costTime = System.currentTimeMillis() - startTime;
                LogFacade.logInfo("ElsaLog_", TAG, "onLoadFail resourceName " + s + " cost time " + costTime);
                if (mListener != null) {
                    mListener.onDownloadResourceResult(false, s, "", effectView);
                }
                trackDownload(s, "1", costTime);

            }

            @Override
            public void onSuccess2(String resourceName, String localPath) {
                long costTime = System.currentTimeMillis() - startTime;
                LogFacade.logInfo("ElsaLog_", TAG, "onLoadSuccess resourceName " + resourceName + " cost time " + costTime);
                // The listener is told before the metric is reported.
                if (mListener != null) {
                    mListener.onDownloadResourceResult(true, resourceName, localPath, effectView);
                }

                HashMap<String, String> tags = new HashMap<>();
                tags.put("RESOURCE_NAME", resourceName);
                tags.put("RESULT_STATUS", "0");
                trackDownload(resourceName, "0", costTime);
            }
        });

    }

    /**
     * A null bitmap or a missing net service returns without calling the listener, so the caller
     * gets no result at all in those cases.
     */
    public void processImage(final String resourceName, Bitmap cameraImage) {

        if (cameraImage == null) {
            return;
        }

        if(mNetService == null) {
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps as much detail as the format allows; the bytes become the
        // image payload, with the resource name as the only module.
        cameraImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] images = byteArrayOutputStream.toByteArray();
        List<String> modules = new ArrayList<>();
        modules.add(resourceName);
        NetRequest request = ParamUtils.createRequest(mContext, projectId, groupId, images, modules);
        mSubscription = mNetService.processImage(request)
                .subscribe(new Observer<BaseResult<RenderResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by the request are reported with code -1 and a null
                        // result, while server replies pass their own code and message through
                        // onNext.
                        int code = -1;
                        String message = e.getMessage();
                        if (mListener != null) {
                            mListener.onProcessImageServiceResult(code, message, resourceName, null);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<RenderResult> result) {
                        int code = result.getCode();
                        RenderResult renderResult = result.getResult();
                        if (mListener != null) {
                            mListener.onProcessImageServiceResult(code, result.getMessage(), resourceName, renderResult);
                        }
                    }
                });
    }

    /**
     * Asks for all top-level abilities; the reply's list is serialized back to a JSON string with
     * Gson, and errors report -1 with null data.
     */
    public void requestPrimaryAbility() {
        NetRequest request = ParamUtils.createRequest(mContext, projectId, groupId);
        mSubscription = mNetService.requestPrimaryAbility(request)
                .subscribe(new Observer<BaseResultList<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mListener != null) {
                            mListener.onEdfuEffectServiceResult(-1, e.getMessage(), EdfuEffectServiceListener.ResultType.RESULT_TYPE_PRIMARY_ABILITY, null, mEffectGLView);
                        }
                        LogFacade.logInfo("ElsaLog_", TAG, "onError e: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(BaseResultList<Object> result) {
                        String message = result.getMessage();
                        int code = result.getCode();
                        LogFacade.logInfo("ElsaLog_", TAG, "onNext code: " + code);

                        List<Object> resultList = result.getResult();

                        // Gson turns a null list into the string "null", so the listener still
                        // receives a string.
                        Gson gson = new GsonBuilder().create();
                        String jsonStr = gson.toJson(resultList);
                        if (mListener != null) {
                            mListener.onEdfuEffectServiceResult(code, message, EdfuEffectServiceListener.ResultType.RESULT_TYPE_PRIMARY_ABILITY, jsonStr, mEffectGLView);
                        }
                    }
                });
    }

    /**
     * Sets the primary ability name as the request module; on success that name goes into a
     * SecondaryAbilityResult beside the JSON list, so the listener can tell which parent ability
     * the list belongs to.
     */
    public void requestSecondaryAbility(final String name, int id) {
        NetRequest request = ParamUtils.createRequest(mContext, projectId, groupId);
        request.setModule(name);
        LogFacade.logInfo("ElsaLog_", TAG, "requestSecondaryAbility: " + request.toString());
        mSubscription = mNetService.requestSecondaryAbility(request)
                .subscribe(new Observer<BaseResultList<Object>>() {
                    @Override
                    public void onCompleted() {
                        LogFacade.logVerbose("ElsaLog_", TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mListener != null) {
                            mListener.onEdfuEffectServiceResult(-1, e.getMessage(), EdfuEffectServiceListener.ResultType.RESULT_TYPE_SECONDARY_ABILITY, null, mEffectGLView);
                        }
                        LogFacade.logInfo("ElsaLog_", TAG, "onError e: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(BaseResultList<Object> result) {
                        String message = result.getMessage();
                        int code = result.getCode();
                        LogFacade.logInfo("ElsaLog_", TAG, "onNext code: " + code);
                        List<Object> resultList = result.getResult();

                        Gson gson = new GsonBuilder().create();
                        String jsonStr = gson.toJson(resultList);

                        if (mListener != null) {
                            // The wrapper is built only when a listener exists, since nothing else
                            // reads it.
                            SecondaryAbilityResult secondaryAbilityResult = new SecondaryAbilityResult();
                            secondaryAbilityResult.setUpperAbilityName(name);
                            secondaryAbilityResult.setJsonArrayStr(jsonStr);
                            mListener.onEdfuEffectServiceResult(code, message, EdfuEffectServiceListener.ResultType.RESULT_TYPE_SECONDARY_ABILITY, secondaryAbilityResult, mEffectGLView);
                        }

                    }
                });
    }

    public void destroy() {
    }

    public ElsaEffectView getGLView() {
        return mEffectGLView;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Replaces any previous listener; callbacks still pending read the field when they fire, so
     * they report to the new one.
     */
    public void setListener(EdfuEffectServiceListener listener) {
        mListener = listener;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
