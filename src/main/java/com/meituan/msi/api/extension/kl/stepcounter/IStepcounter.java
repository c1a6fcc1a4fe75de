/*
 * Exposes five step-counter calls in the kl scope and hands each to an abstract method.
 * stopStepCounter and isStepCounterExist are synchronous: the wrapper returns the implementation's
 * response as is. getStepCount, startStepCounter and startStepCounterForTimer are asynchronous:
 * the wrapper passes an ApiCallback2 that relays onSuccess to apiContext.onSuccess and onFail to
 * apiContext.onError. Every wrapper first asks PatchProxy whether to redirect, and on a redirect
 * its delegate is not called.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IStepcounter implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Synchronous: whatever stopStepCounter returns, or what accessDispatch returns on a redirect,
     * is the call's result; no callback is involved.
     */
    @MsiApiMethod(name = "stopStepCounter", request = StopStepCounterParam.class,
            response = StopStepCounterResponse.class, scope = "kl")
    public StopStepCounterResponse msiStopStepCounter(StopStepCounterParam param, ApiContext apiContext) {
        Object[] xxx = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IStepcounter.changeQuickRedirect;
        if (PatchProxy.isSupport(xxx, this, changeQuickRedirect, 13720017)) {
            // The redirected result is cast to StopStepCounterResponse, so the dispatch target has
            // to return that type or the cast throws ClassCastException.
            return (StopStepCounterResponse) PatchProxy.accessDispatch(xxx, this, changeQuickRedirect, 13720017);
        }
        return stopStepCounter(apiContext, param);
    }

    @MsiApiMethod(name = "getStepCount", request = GetStepCountParam.class,
            response = GetStepCountResponse.class, scope = "kl")
    public void msiGetStepCount(GetStepCountParam param, final ApiContext apiContext) {
        Object[] xxx = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IStepcounter.changeQuickRedirect;
        if (PatchProxy.isSupport(xxx, this, changeQuickRedirect, 2886746)) {
            PatchProxy.accessDispatch(xxx, this, changeQuickRedirect, 2886746);
        } else {
            fetchStepCount(apiContext, param, new ApiCallback2<GetStepCountResponse>() {
                @Override
                public void onSuccess(GetStepCountResponse result) {
                    apiContext.onSuccess(result);
                }

                @Override
                public void onFail(int code, String msg) {
                    apiContext.onError(code, msg);
                }
            });
        }
    }

    @MsiApiMethod(name = "isStepCounterExist", request = IsStepCounterExistParam.class,
            response = IsStepCounterExistResponse.class, scope = "kl")
    public IsStepCounterExistResponse msiIsStepCounterExist(IsStepCounterExistParam param, ApiContext apiContext) {
        Object[] xxx = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IStepcounter.changeQuickRedirect;
        if (PatchProxy.isSupport(xxx, this, changeQuickRedirect, 3156944)) {
            return (IsStepCounterExistResponse) PatchProxy.accessDispatch(xxx, this, changeQuickRedirect, 3156944);
        }
        return isStepCounterExist(apiContext, param);
    }

    /**
     * This call and msiStartStepCounterForTimer are the only two here annotated with
     * MsiApiPermission for Motion; the other three carry no permission annotation.
     */
    @MsiApiMethod(name = "startStepCounter", request = StartStepCounterParam.class,
            response = StartStepCounterResponse.class, scope = "kl")
    @MsiApiPermission(apiPermissions = "Motion")
    public void msiStartStepCounter(StartStepCounterParam param, final ApiContext apiContext) {
        Object[] xxx = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IStepcounter.changeQuickRedirect;
        if (PatchProxy.isSupport(xxx, this, changeQuickRedirect, 4664909)) {
            PatchProxy.accessDispatch(xxx, this, changeQuickRedirect, 4664909);
        } else {
            // Success and failure from startStepCounter are relayed unchanged: the response object
            // goes to onSuccess, and the code and message pair goes to onError.
            startStepCounter(apiContext, param, new ApiCallback2<StartStepCounterResponse>() {
                @Override
                public void onSuccess(StartStepCounterResponse result) {
                    apiContext.onSuccess(result);
                }

                @Override
                public void onFail(int code, String msg) {
                    apiContext.onError(code, msg);
                }
            });
        }
    }

    /**
     * Same shape as msiStartStepCounter, but it takes StartStepCounterForTimerParam, which adds a
     * required interval and an optional requestBody, and it replies with
     * StartStepCounterForTimerResponse.
     */
    @MsiApiMethod(name = "startStepCounterForTimer", request = StartStepCounterForTimerParam.class,
            response = StartStepCounterForTimerResponse.class, scope = "kl")
    @MsiApiPermission(apiPermissions = "Motion")
    public void msiStartStepCounterForTimer(StartStepCounterForTimerParam param, final ApiContext apiContext) {
        Object[] xxx = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IStepcounter.changeQuickRedirect;
        if (PatchProxy.isSupport(xxx, this, changeQuickRedirect, 12366237)) {
            PatchProxy.accessDispatch(xxx, this, changeQuickRedirect, 12366237);
        } else {
            startStepCounterForTimer(apiContext, param, new ApiCallback2<StartStepCounterForTimerResponse>() {
                @Override
                public void onSuccess(StartStepCounterForTimerResponse result) {
                    apiContext.onSuccess(result);
                }

                @Override
                public void onFail(int code, String msg) {
                    apiContext.onError(code, msg);
                }
            });
        }
    }

    /**
     * Unless the implementation answers through context itself, msiGetStepCount gets its reply
     * only when callback.onSuccess or onFail runs.
     */
    public abstract void fetchStepCount(ApiContext context, GetStepCountParam params, ApiCallback2<GetStepCountResponse> callback);

    public abstract IsStepCounterExistResponse isStepCounterExist(ApiContext context, IsStepCounterExistParam params);

    public abstract void startStepCounter(ApiContext context, StartStepCounterParam params,
                                          ApiCallback2<StartStepCounterResponse> callback);

    public abstract void startStepCounterForTimer(ApiContext context, StartStepCounterForTimerParam params,
                                                  ApiCallback2<StartStepCounterForTimerResponse> callback);

    /**
     * Called from msiStopStepCounter; its return value becomes the API result with no further
     * wrapping.
     */
    public abstract StopStepCounterResponse stopStepCounter(ApiContext context, StopStepCounterParam params);
}
