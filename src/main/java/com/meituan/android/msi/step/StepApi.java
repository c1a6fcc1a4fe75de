/*
 * Exposes step counting to the API layer through three calls. getUserStepCount first runs a
 * permission task and, only if that succeeds, runs a step count task that answers with one
 * timestamped reading; both failure paths go through reportError. startUserStepCountUpdate and
 * stopUserStepCountUpdate keep one StepCounter per scene token in the updaters map, and both lock
 * on that map while reading or changing it. onDestroy calls onDestroy on the count task, then
 * stops and removes every counter. Most methods first offer the call to PatchProxy.
 */
package com.meituan.android.msi.step;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.base.util.TimestampUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.PermissionApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.sankuai.titans.submodule.step.core.AbsStepCountTask;
import com.sankuai.titans.submodule.step.core.IStepCountCallback;
import com.sankuai.titans.submodule.step.core.IStepPermissionCallback;
import com.sankuai.titans.submodule.step.core.StepManager;
import com.sankuai.titans.submodule.step.core.params.GetStepCountParam;
import com.sankuai.titans.submodule.step.core.params.RequestPermissionParam;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 计步
 */
public class StepApi implements IMsiApi, PermissionApi, LifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 获取计步权限
     */
    public AbsStepCountTask<RequestPermissionParam, IStepPermissionCallback> permissionTask;

    /**
     * 获取计步数量
     */
    public AbsStepCountTask<GetStepCountParam, IStepCountCallback> stepCountTask;

    /**
     * Live StepCounter per scene token; start and stop lock on this map while changing it, and
     * onDestroy empties it.
     */
    public Map<String, StepCounter> updaters;

    public StepApi() {
        // When PatchProxy accepts the call it forwards it and the body below is skipped; the same
        // guard heads most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10890374)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10890374);
            return;
        }
        // Both tasks stay null here and are fetched from StepManager on first use.
        permissionTask = null;
        stepCountTask = null;
        updaters = new HashMap<>();
    }

    /**
     * 校验场景token
     */
    public final boolean validateSceneToken(String sceneToken, MsiContext iMsiContext) {
        if (PatchProxy.isSupport(new Object[]{sceneToken, iMsiContext}, this, changeQuickRedirect, 211100)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sceneToken, iMsiContext}, this, changeQuickRedirect, 211100);
        }
        // TextUtils.isEmpty treats null like "", so a missing token also fails with code 29999,
        // and the false result tells the caller to stop.
        if (TextUtils.isEmpty(sceneToken)) {
            iMsiContext.onError("token is empty", ApiErrors.fromCode(29999));
            return false;
        }
        return true;
    }

    public final void fetchStepCount(final MsiContext iMsiContext, GetStepParam params) {
        if (PatchProxy.isSupport(new Object[]{iMsiContext, params}, this, changeQuickRedirect, 5023509)) {
            PatchProxy.accessDispatch(new Object[]{iMsiContext, params}, this, changeQuickRedirect, 5023509);
            return;
        }
        // Fetched on the first query and reused by every later one.
        if (stepCountTask == null) {
            stepCountTask = StepManager.getInstance().getStepCountTask();
        }
        try {
            // A null _mt yields an empty token; unlike the update calls, this path never runs
            // validateSceneToken.
            String sceneToken = (params._mt != null) ? params._mt.sceneToken : "";
            GetStepCountParam stepCountParam = new GetStepCountParam(sceneToken);
            stepCountTask.exec(iMsiContext.getActivity(), stepCountParam, new IStepCountCallback() {
                @Override
                public void onSuccess(int stepCount) {
                    GetStepResponse response = new GetStepResponse();
                    GetStepResponse.StepInfo stepInfo = new GetStepResponse.StepInfo();
                    // The timestamp is taken when the callback runs, not when the query was
                    // issued.
                    stepInfo.timestamp = TimestampUtils.toTimestamp(System.currentTimeMillis());
                    // The int count is widened to the long field.
                    stepInfo.step = stepCount;
                    response.addStepInfo(stepInfo);
                    iMsiContext.onSuccess(response);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    reportError(errorCode, msg, iMsiContext);
                }
            });
        } catch (Exception e) {
            // Anything thrown while building or starting the task is reported as code -1, which
            // reportError maps to ApiErrors code 20003.
            reportError(-1, e.getMessage(), iMsiContext);
        }
    }

    public final void reportError(int errorCode, String msg, MsiContext iMsiContext) {
        if (PatchProxy.isSupport(new Object[]{errorCode, msg, iMsiContext}, this, changeQuickRedirect, 3333855)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, msg, iMsiContext}, this, changeQuickRedirect, 3333855);
            return;
        }
        // The message always embeds the raw code and text, so the caller sees the original cause
        // even when it is mapped below.
        String realMsg = String.format("Step ErrorCode: %d, Msg: %s", errorCode, msg);
        int httpStatusCode = 500;
        // Only code 544 changes the status: 544 gives 401, and every other code keeps 500.
        if (errorCode == 544) {
            httpStatusCode = HttpURLConnection.HTTP_UNAUTHORIZED;
        }
        // Example: 544 gives status 401 with bizError(59995); -1 gives 500 with fromCode(20003);
        // any other code, for instance 3, gives 500 with fromCode(20002).
        iMsiContext.onError(httpStatusCode, realMsg, errorCode == -1 ? ApiErrors.fromCode(20003)
                : httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? ApiErrors.bizError(59995)
                : ApiErrors.fromCode(20002));
    }

    @MsiApiMethod(name = "getUserStepCount", request = GetStepParam.class, response = GetStepResponse.class)
    public void getUserStepCount(final GetStepParam param, final MsiContext iMsiContext) {
        if (PatchProxy.isSupport(new Object[]{param, iMsiContext}, this, changeQuickRedirect, 3949207)) {
            PatchProxy.accessDispatch(new Object[]{param, iMsiContext}, this, changeQuickRedirect, 3949207);
            return;
        }
        if (permissionTask == null) {
            // Fetched on the first call and reused afterwards.
            permissionTask = StepManager.getInstance().getStepCountPermissionTask();
        }
        String sceneToken = (param._mt != null) ? param._mt.sceneToken : "";
        RequestPermissionParam requestPermissionParam = new RequestPermissionParam(false, sceneToken);
        permissionTask.exec(iMsiContext.getActivity(), requestPermissionParam, new IStepPermissionCallback() {
            @Override
            public void onSuccess() {
                // Counting starts only after permission succeeds, so a failed permission request
                // never reaches the count task.
                fetchStepCount(iMsiContext, param);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                reportError(errorCode, msg, iMsiContext);
            }
        });
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10302787)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10302787);
            return;
        }
        // Only the count task receives onDestroy; the permission task is left as it is.
        if (stepCountTask != null) {
            stepCountTask.onDestroy();
        }
        // Removing through the iterator clears the map while walking it without a
        // ConcurrentModificationException; each counter is stopped before its entry is removed.
        Iterator<Map.Entry<String, StepCounter>> iterator = updaters.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().stop();
            iterator.remove();
        }
    }

    @Override
    public String[] requirePermissions(String apiName, Object apiParam) {
        if (PatchProxy.isSupport(new Object[]{apiName, apiParam}, this, changeQuickRedirect, 6176914)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{apiName, apiParam}, this, changeQuickRedirect, 6176914);
        }
        // On API level 29 or later, the three step calls return the "Motion" permission name; any
        // other call, or an older level, returns an empty array, meaning none is required.
        if (("getUserStepCount".equals(apiName) || "startUserStepCountUpdate".equals(apiName) || "stopUserStepCountUpdate".equals(apiName)) && Build.VERSION.SDK_INT >= 29) {
            return new String[]{"Motion"};
        }
        return new String[0];
    }

    @MsiApiMethod(name = "startUserStepCountUpdate", request = UserStepCountUpdateParam.class)
    public void startUserStepCountUpdate(UserStepCountUpdateParam param, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{param, msiContext}, this, changeQuickRedirect, 6380757)) {
            PatchProxy.accessDispatch(new Object[]{param, msiContext}, this, changeQuickRedirect, 6380757);
            return;
        }
        // _mt is marked required on UserStepCountUpdateParam, so it is read here without a null
        // check.
        String sceneToken = param._mt.sceneToken;
        if (!validateSceneToken(sceneToken, msiContext)) {
            return;
        }
        StepCounter stepCounter;
        // Lookup and insert happen under one lock, so two starts with the same token share a
        // single counter.
        synchronized (updaters) {
            if (updaters.containsKey(sceneToken)) {
                stepCounter = updaters.get(sceneToken);
            } else {
                // A counter keeps the context from the first start for its token; later starts
                // with that token reuse the counter, and their own context only receives the
                // success reply.
                stepCounter = new StepCounter(sceneToken, msiContext);
                updaters.put(sceneToken, stepCounter);
            }
        }
        // start is called outside the lock, and is called again even when the counter already
        // existed.
        stepCounter.start();
        msiContext.onSuccess(null);
    }

    @MsiApiMethod(name = "stopUserStepCountUpdate", request = UserStepCountUpdateParam.class)
    public void stopUserStepCountUpdate(UserStepCountUpdateParam param, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{param, msiContext}, this, changeQuickRedirect, 5527090)) {
            PatchProxy.accessDispatch(new Object[]{param, msiContext}, this, changeQuickRedirect, 5527090);
            return;
        }
        String sceneToken = param._mt.sceneToken;
        if (!validateSceneToken(sceneToken, msiContext)) {
            return;
        }
        StepCounter stepCounter;
        synchronized (updaters) {
            // remove returns null for an unknown token, and that case still ends in success below.
            stepCounter = updaters.remove(sceneToken);
        }
        if (stepCounter != null) {
            // The counter is stopped outside the lock, after it has already left the map.
            stepCounter.stop();
        }
        msiContext.onSuccess(null);
    }

    @MsiApiMethod(isCallback = true, name = "userStepCountChangeEvent", response = UserStepCountChangeInfo.class)
    public void onUserStepCountChange(MsiContext msiContext) {
    }
}
