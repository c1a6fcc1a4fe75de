/*
 * Implements the interceptor chain by index: each proceed builds a new RealChain one step further
 * into the shared, priority-sorted list, hands it to the interceptor at the current index, and
 * once the index reaches the end invokes the API itself. create assembles that list from an
 * ApiCallInterceptor, an optional global interceptor from MsiEnvironment, any caller-supplied ones
 * and the body-validation and permission interceptors, then sorts it ascending by priority. The
 * apiCalls map travels from link to link and is used both to invoke the API and to build the
 * MsiContext.
 */
package com.meituan.msi.interceptor;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RealChain implements Interceptor2.Chain {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8522652161287016845L);
    }

    /**
     * Position of the interceptor this chain will run next; when it equals interceptors.size(),
     * proceed calls the API instead.
     */
    public int index;
    /**
     * Shared unchanged by every link of one chain; only index differs between them.
     */
    public List<Interceptor2> interceptors;
    public ApiRequest<?> apiRequest;

    /**
     * Keyed by request name; when null, every lookup yields a null ApiCall.
     */
    public Map<String, ApiCall<?>> apiCalls;

    public static int defaultValue = 112;

    public RealChain(int i, ApiRequest<?> apiRequest, List<Interceptor2> interceptors) {

        Object[] objArr = {new Integer(i), apiRequest, interceptors};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5579570)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5579570);
        } else {
            this.index = i;
            this.apiRequest = apiRequest;
            this.interceptors = interceptors;
        }
    }

    public static <T> RealChain create(ApiRequest<T> apiRequest, List<Interceptor2> userInterceptors, ApiManager callback, PermissionGuard permissionGuard) {

        Object[] objArr = {apiRequest, userInterceptors, callback, permissionGuard};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8954355)) {
            return (RealChain) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8954355);
        }
        // Insertion order matters for ties: Collections.sort is stable, so interceptors with equal
        // priority keep the order added here.
        List<Interceptor2> interceptors = new ArrayList<>();
        interceptors.add(new ApiCallInterceptor(callback));
        if (MsiEnvironment.getInterceptor() != null) {
            interceptors.add(MsiEnvironment.getInterceptor());
        }
        if (userInterceptors != null && !userInterceptors.isEmpty()) {
            interceptors.addAll(userInterceptors);
        }
        interceptors.add(new BodyValidateInterceptor());
        interceptors.add(new PermissionInterceptor(permissionGuard));
        // Ascending by priority, e.g. priorities 40 and 30 sort to 30 then 40, so
        // BodyValidateInterceptor runs before PermissionInterceptor.
        Collections.sort(interceptors, new Comparator<Interceptor2>() {
            @Override
            public int compare(Interceptor2 interceptor2, Interceptor2 interceptor21) {
                return interceptor2.priority() - interceptor21.priority();
            }
        });
        // The head chain starts at index 0, so the lowest-priority interceptor runs first.
        return new RealChain(0, apiRequest, interceptors);
    }

    @Override
    public ApiRequest<?> request() {
        return apiRequest;
    }

    @Override
    public ApiResponse<?> proceed(ApiRequest<?> apiRequest) throws MsiException {

        Object[] objArr = {apiRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 918762)) {
            return (ApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 918762);
        }
        // Example with three interceptors: the chain at index 0 runs interceptors[0] with a chain
        // at index 1, and so on until the chain at index 3 calls callApi.
        if (this.index < this.interceptors.size()) {
            // A new chain per step leaves this one's index untouched, which lets
            // PermissionInterceptor call proceed on its chain later from the permission callback.
            RealChain realChain = new RealChain(this.index + 1, apiRequest, this.interceptors);
            // Without this copy the next link would have a null map and callApi would pass a null
            // ApiCall.
            realChain.setApiCalls(apiCalls);
            return this.interceptors.get(this.index).intercept(realChain);
        }

        return callApi(apiRequest);
    }

    public ApiResponse<?> callApi(ApiRequest<?> request) throws MsiException {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13120716)) {
            return (ApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13120716);
        }
        // Thrown as MsiException, which ApiTask.run turns into a failure on the request callback.
        if (request.getApiCall() == null) {
            throw new MsiException("defaultCall is null");
        }
        // Looked up by the request passed in, which may differ from this chain's apiRequest if an
        // interceptor replaced it.
        ApiCall<?> apiCall = apiCalls == null ? null : apiCalls.get(request.getName());
        return request.getApiCall().invoke(apiCall, request, request.callback());
    }

    @NonNull
    @Override
    public MsiContext getContext() {

        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 140735)) {
            return (MsiContext) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 140735);
        }
        // Uses this chain's own apiRequest, not any request later passed to proceed.
        ApiCall<?> apiCall = apiCalls == null ? null : apiCalls.get(apiRequest.getName());
        return new MsiContext(apiCall, apiRequest, apiRequest.callback());
    }

    public void setApiCalls(Map<String, ApiCall<?>> apiCalls) {
        this.apiCalls = apiCalls;
    }
}
