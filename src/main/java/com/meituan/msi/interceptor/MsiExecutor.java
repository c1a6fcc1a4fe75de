/*
 * Runs API requests away from the caller's thread. A shared pool sized to the processor count plus
 * one takes tasks from a priority queue, so waiting tasks leave it in the order ApiTask.compareTo
 * gives, which is the requests' own ordering. Each ApiTask builds its interceptor chain when
 * constructed; dispatch routes it to a background, queued or default executor according to
 * ApiAccessChecker; run drives the chain and turns a thrown MsiException into a failure on the
 * request callback. If setApiCalls is not called before run, the chain looks up no ApiCall and
 * passes null.
 */
package com.meituan.msi.interceptor;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiAccessChecker;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.msi.util.BackgroundExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MsiExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5737061307459769682L);
    }

    /**
     * PriorityBlockingQueue is unbounded, so 100 is only the starting capacity; entries must be
     * mutually comparable, which ApiTask provides through Comparable<ApiTask>.
     */
    public final static BlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>(100);
    /**
     * Example: on an 8-core device poolSize is 9, used as both the core and the maximum thread
     * count.
     */
    public static final int poolSize = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * With an unbounded queue the pool stays at its core size, and a zero keep-alive applies to
     * nothing above it.
     */
    public final static ExecutorService executor = Jarvis.newThreadPoolExecutor("", poolSize, poolSize,
            0L, TimeUnit.MILLISECONDS, taskQueue);

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * One queued API call: holds the request and its chain, and is both the Runnable handed to an
     * executor and the ordering key in the priority queue.
     */
    public static class ApiTask implements Runnable, Comparable<ApiTask> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ApiRequest<?> request;
        public ApiManager callback;
        public RealChain chain;
        public Executor executor;

        public ApiTask(ApiRequest<?> request, List<Interceptor2> customInterceptors, ApiManager callback,
                       PermissionGuard permissionGuard, Executor executor) {

            Object[] objArr = {request, customInterceptors, callback, permissionGuard, executor};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5766099)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5766099);
                return;
            }
            this.request = request;
            this.callback = callback;
            // The chain is built once here, so the interceptor list is fixed at construction and
            // later changes to the environment do not affect this task.
            this.chain = RealChain.create(request, customInterceptors, callback, permissionGuard);
            // A null executor falls back to the shared pool above.
            if (executor == null) {
                this.executor = getExecutor();
            } else {
                this.executor = executor;
            }
        }

        public void dispatch() {

            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2446099)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2446099);
            } else {
                // The key is scope followed directly by name, e.g. scope "a" and name "b" give
                // "ab"; background routing is tested first, so an API matching both lists goes to
                // BackgroundExecutor.execute.
                if (ApiAccessChecker.isBackgroundApi(request.getScope() + request.getName(), request.getSource())) {
                    BackgroundExecutor.execute(this);
                } else if (ApiAccessChecker.isQueuedApi(request.getScope() + request.getName(), request.getSource())) {
                    BackgroundExecutor.QueuedDispatcher.execute(this);
                } else {
                    // Only this default path uses the task's executor field; the two other paths
                    // ignore it.
                    executor.execute(this);
                }
            }
        }


        @Override
        public void run() {

            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12811411)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12811411);
            } else {
                try {
                    // The returned response is not used; outcomes reach the caller through
                    // request.callback(), which the links and the API call are given.
                    chain.proceed(request);
                } catch (MsiException e) {
                    // A default API error is passed to ApiErrors.fromException along with the
                    // exception, and the result is sent as a callback value.
                    ApiErrors error = ApiErrors.apiError(57992);
                    error = ApiErrors.fromException(e, error);
                    ApiResponse<?> response = ApiResponse.negativeResponse(request, e, ApiResponse.CallbackType.callbackValue, error);
                    ApiResponse.notifyNegativeResult(request.callback(), response);
                }
            }
        }

        @Override
        public int compareTo(ApiTask apiTask) {

            Object[] objArr = {apiTask};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Ordering rests entirely on ApiRequest.compareTo, which decides the order tasks leave
            // the priority queue.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15438294) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15438294)).intValue() : request.compareTo(apiTask.request);
        }

        public void setApiCalls(Map<String, ApiCall<?>> apiCalls) {

            Object[] objArr = {apiCalls};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7639562)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7639562);
            } else {
                // Stored on the head chain only; each proceed copies the map onto the next link it
                // creates.
                chain.setApiCalls(apiCalls);
            }
        }
    }
}
