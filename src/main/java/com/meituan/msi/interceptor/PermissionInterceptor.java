/*
 * Interceptor at priority 40 that requires every permission an API declares to be granted before
 * the chain goes on. It asks the request's invoker for the required permissions, drops those
 * already granted, and proceeds at once when none remain. Otherwise it needs the request's
 * Activity to ask PermissionGuard for them; the chain resumes inside the permission callback if
 * all are granted, or fails with a code from PermissionResults. On that path intercept itself
 * returns null, so its caller gets no response object and the outcome arrives only through the
 * request callback.
 */
package com.meituan.msi.interceptor;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ApiInvoker;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.msi.privacy.permission.PermissionResults;
import com.meituan.msi.util.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PermissionInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3457642427661020381L);
    }

    /**
     * Supplied through the constructor and used both to request permissions and, statically, to
     * test grant results.
     */
    public PermissionGuard permissionGuard;

    public PermissionInterceptor(@NonNull PermissionGuard permissionGuard) {
        Object[] objArr = {permissionGuard};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5745685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5745685);
        } else {
            this.permissionGuard = permissionGuard;
        }
    }

    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {

        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10383851)) {
            return (ApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10383851);
        }
        ApiRequest<?> request = chain.request();
        ApiInvoker apiCall = request.getApiCall();
        // Requests with no invoker have nothing to check and pass through; RealChain.callApi later
        // throws for them.
        if (apiCall == null) {
            return chain.proceed(chain.request());
        }
        // 权限check
        String[] permissions = getUngrantedPermissions(request, apiCall);
        if (permissions.length == 0) {
            return chain.proceed(chain.request());
        }

        // This branch does not return, so the Activity check and the permission request below
        // still follow it.
        if (request.callback() == null) {
            ApiResponse<?> response = ApiResponse.negativeResponse(chain.request(), 401, "no permission when verify.", null, ApiResponse.CallbackType.callbackValue, ApiErrors.envError(59995));
            ApiResponse.notifyNegativeResult(chain.request().callback(), response);
        }
        Activity activity = request.getActivity();
        // Permissions cannot be requested without an Activity, so the call fails with status 500
        // and an empty message and the chain stops here.
        if (activity == null) {
            ApiResponse<?> response = ApiResponse.negativeResponse(request, 500, "", null, ApiResponse.CallbackType.callbackValue, ApiErrors.envError(58999));
            ApiResponse.notifyNegativeResult(request.callback(), response);
            return response;
        }


        // A GsonApiRequest passes its args as JSON to PermissionGuard; any other request type
        // passes an empty string.
        String objName = "";
        if (request instanceof GsonApiRequest) {
            objName = GsonUtils2.toJson(((GsonApiRequest) request).getArgs());
        }
        // On a full grant the same chain object is proceeded with the original request, so the
        // remaining links and the API still run from here.
        permissionGuard.requestPermissions(activity, permissions, objName, new PermissionGuard.PermissionCallback() {
            @Override
            public void onResult(String s, String[] strings, int[] ints, String message) {
                if (PermissionGuard.allGranted(ints)) {
                    try {
                        chain.proceed(request);
                    } catch (MsiException e) {
                        e.printStackTrace();
                        // An exception raised after the grant is reported on request.callback()
                        // with the same default API error that ApiTask.run uses.
                        ApiResponse<?> response = ApiResponse.negativeResponse(request, e, ApiResponse.CallbackType.callbackValue, ApiErrors.fromException(e, ApiErrors.apiError(57992)));
                        ApiResponse.notifyNegativeResult(request.callback(), response);
                    }
                } else {
                    // 回调结果。
                    int permissionResult = PermissionResults.toResultCode(ints);
                    // The status is the code from PermissionResults.toResultCode, and the guard's
                    // message is prefixed with "PermissionGuard: ".
                    ApiResponse<?> response = ApiResponse.negativeResponse(request, permissionResult, "PermissionGuard: " + message, null, ApiResponse.CallbackType.callbackValue, ApiErrors.envError(59995));
                    ApiResponse.notifyNegativeResult(request.callback(), response);
                }
            }
        });

        // null here means the result is delivered later through the callback, not returned.
        return null;
    }

    @Override
    public int priority() {
        return 40;
    }

    /**
     * Returns the required permissions not yet granted, in the set's iteration order; an empty
     * array means the chain may proceed. Example: required {camera, location} with only camera
     * granted gives [location].
     */
    public final String[] getUngrantedPermissions(ApiRequest<?> request, ApiInvoker apiCall) {

        Object[] objArr = {request, apiCall};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4531612)) {
            return (String[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4531612);
        }
        Set<String> permissions = apiCall.getRequiredPermissions(request);
        // A null or empty set means nothing is required, so an empty array is returned.
        if (permissions == null || permissions.isEmpty()) {
            return new String[]{};
        }

        // The same JSON args string as in intercept, so a grant can be judged against the
        // request's own arguments.
        String params = "";
        if (request instanceof GsonApiRequest) {
            params = GsonUtils2.toJson(((GsonApiRequest) request).getArgs());
        }

        List<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionGuard.isGranted(MsiEnvironment.getContext(),
                    permission, params)) {
                continue;
            }
            requestPermissions.add(permission);
        }
        return requestPermissions.toArray(new String[0]);
    }
}
