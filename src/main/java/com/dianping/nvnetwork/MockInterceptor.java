/*
 * Interceptor in the request chain. When global debug mode and its own debug flag are both on, it
 * rewrites each request to the mock host through RequestRewriter before passing it on; otherwise
 * the request goes through untouched. A lazily created singleton holds the flag. setDebugTunnel
 * toggles the flag and can also point NVGlobal's debug tunnel at the configured host, and the mock
 * host string is static and shared.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class MockInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7814730916217051811L);
    }

    public static volatile MockInterceptor instance;

    public static MockInterceptor getInstance() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MockInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7293596)) {
            return (MockInterceptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7293596);
        }

        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance, and the second check under the lock stops two threads from creating
        // separate instances.
        if (instance == null) {
            synchronized (MockInterceptor.class) {
                if (instance == null) {
                    instance = new MockInterceptor();
                }
            }
        }
        return instance;
    }

    public boolean debugEnabled;
    public static String mockHost = "http://appmock.example";

    public void setDebugTunnel(boolean debug, boolean invoke) {
        Object[] objArr = {new Byte(debug ? (byte) 1 : (byte) 0), new Byte(invoke ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MockInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2919974)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2919974);
        } else if (debugEnabled != debug) {
            debugEnabled = debug;
            if (invoke) {
                if (debug) {
                    // Turning on points the debug tunnel at NetworkConfig's debug host on port
                    // 443. Turning off clears it with null and port 0.
                    NVGlobal.debugTunnelAddress(NetworkConfig.getInstance().getDebugTunnelHost(), 443);
                } else {
                    NVGlobal.debugTunnelAddress(null, 0);
                }
            }
        }
    }

    /**
     * 拦截实现
     */
    @Override
    public Observable<Response> intercept(Chain chain) {

        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = MockInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2766412)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2766412);
        }

        Request request = chain.request();
        // Both checks run for each request, so clearing either NVGlobal debug or debugEnabled
        // stops rewriting from the next request on.
        if (NVGlobal.debug() && debugEnabled) {
            request = rewriteRequest(request);
        }
        return chain.proceed(request);
    }

    public Request rewriteRequest(Request request) {

        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = MockInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 566040)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 566040);
        }

        return RequestRewriter.rewriteHost(request, mockHost);
    }

    /**
     * Changes the static host for every user of the class, and this method has no redirect check.
     */
    public void setMockHost(String host) {
        mockHost = host;
    }
}
