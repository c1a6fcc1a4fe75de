/*
 * Supplies fixed JarvisConfig values: 1 minimum thread, a maximum pool size of 24, a queue
 * capacity of 200, 10 for keep-alive, 0 for idle timeout, 10 retries and 20 from drain. Only
 * getKeepAliveMillis consults PatchProxy, so its result can come from a dispatched redirect
 * instead of the constant.
 */
package com.sankuai.android.jarvis;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadPoolConfig extends JarvisConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2481035718193119178L);
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public int getMinThreads() {
        return 1;
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public int getMaxPoolSize() {
        return 24;
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public int getQueueCapacity() {
        return 200;
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public long getKeepAliveMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect returns a boxed Long that is unboxed here; without a redirect the method
        // returns 10.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16598558)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16598558)).longValue();
        }
        return 10;
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public long getIdleTimeoutMillis() {
        return 0;
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public int getRetryCount() {
        return 10;
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public int drain() {
        return 20;
    }
}
