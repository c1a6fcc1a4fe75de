// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

/** Network change notifier of the engine; it exists only once the native library is initialised, so here there is none. */
public class NetworkChangeNotifier {
    private static NetworkChangeNotifier instance;

    public static NetworkChangeNotifier a() {
        return instance;
    }

    public static NetworkChangeNotifier getInstance() {
        return instance;
    }

    public int getCurrentConnectionType() {
        return 0;
    }
}
