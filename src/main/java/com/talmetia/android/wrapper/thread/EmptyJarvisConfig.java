/*
 * Supplies a JarvisConfig whose event sink discards every error and event. ThreadInit uses it as
 * the fallback when no config is injected, so Jarvis can start without anything to report to.
 */
package com.talmetia.android.wrapper.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.EventSink;
import com.sankuai.android.jarvis.JarvisConfig;

import java.util.Map;

public class EmptyJarvisConfig extends JarvisConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4494798059623163077L);
    }

    @Override // com.sankuai.android.jarvis.JarvisConfig
    public EventSink getEventSink() {
        // Unless a patch dispatch handles the call, a fresh anonymous sink is returned on each
        // call. Both of its callbacks have empty bodies, so the messages and maps passed in are
        // dropped.
        ChangeQuickRedirect changeQuickRedirect = EmptyJarvisConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12686562)) {
            return (EventSink) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12686562);
        }
        // Listener that ignores every event
        return new EventSink() {
            @Override // com.sankuai.android.jarvis.EventSink
            public void onError(String message) {
            }

            @Override // com.sankuai.android.jarvis.EventSink
            public void onEvent(Map<String, Object> map) {
            }
        };
    }
}
