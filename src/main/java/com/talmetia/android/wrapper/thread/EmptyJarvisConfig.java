package com.talmetia.android.wrapper.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.b_2;
import com.sankuai.android.jarvis.d_2;

import java.util.Map;

/**
 * Fallback Jarvis config used when the app wires none, so Jarvis never receives null.
 */
public class EmptyJarvisConfig extends d_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4494798059623163077L);
    }

    @Override // com.sankuai.android.jarvis.d_2
    public b_2 h() {
        ChangeQuickRedirect changeQuickRedirect = EmptyJarvisConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12686562)) {
            return (b_2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12686562);
        }
        // Listener that ignores every event
        return new b_2() {
            @Override // com.sankuai.android.jarvis.b_2
            public void b(String str) {
            }

            @Override // com.sankuai.android.jarvis.b_2
            public void a(Map<String, Object> map) {
            }
        };
    }
}
