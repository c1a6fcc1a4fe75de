// Stand-in for the forked React Native bridge's call-log hooks (the bridge is native; not available here).
package com.facebook.react.log;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;

/** Holds the listeners the bridge tells of native module calls, JS events and view creation. */
public class a_2 {

    /** Told of each JS call of a native module method. */
    public interface a_3 {
        void a(BaseJavaModule module, String method, Object[] args);
    }

    /** Told of each call from native into a JS module (e.g. events sent to JS). */
    public interface b_2 {
        void a(CatalystInstance catalystInstance, String jsModule, String method, Object[] args);
    }

    /** Told when a native view is about to be made (a) and when it was made (b). */
    public interface c_2 {
        void a(ReactApplicationContext context, String componentName, int viewId);

        void b(ReactApplicationContext context, String componentName, int viewId);
    }

    static volatile a_3 sBridgeInvokeListener;
    static volatile b_2 sJsCallListener;
    static volatile c_2 sCreateViewListener;

    public static void e(a_3 listener) {
        sBridgeInvokeListener = listener;
    }

    public static void f(b_2 listener) {
        sJsCallListener = listener;
    }

    public static void g(c_2 listener) {
        sCreateViewListener = listener;
    }
}
