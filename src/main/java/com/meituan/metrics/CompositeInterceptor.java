/*
 * Fans start and end events out to a list of Interceptor2 delegates so that several interceptors
 * act as one. Callers add delegates to the public interceptors list. onStart and onEnd walk it in
 * insertion order, skip null entries and ignore a null event.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.Interceptor2;
import com.meituan.metrics.model.MetricsEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompositeInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A CopyOnWriteArrayList lets delegates be added or removed while another thread is
     * dispatching, because each loop iterates a snapshot.
     */
    public List<Interceptor2> interceptors;

    public CompositeInterceptor() {
        // When a patch redirect supports this constructor it runs instead and the list is not
        // created here, so onStart and onEnd check interceptors for null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6000883)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6000883);
            return;
        }
        interceptors = new CopyOnWriteArrayList<>();
    }


    @Override
    public void onStart(MetricsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 2487061)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 2487061);
            return;
        }
        if (interceptors == null || event == null) {
            return;
        }
        for (Interceptor2 interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            interceptor.onStart(event);
        }
    }

    @Override
    public void onEnd(MetricsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 14126778)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 14126778);
            return;
        }
        if (interceptors == null || event == null) {
            return;
        }
        for (Interceptor2 interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            interceptor.onEnd(event);
        }
    }
}
