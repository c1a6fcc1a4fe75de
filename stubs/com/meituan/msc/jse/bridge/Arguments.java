// Stand-in for the mini-program container's JS bridge (a fork of React Native's bridge; not available here).
package com.meituan.msc.jse.bridge;

/** Makes the bridge's maps and arrays. */
public class Arguments {
    public static WritableMap createMap() {
        return new MSCWritableMap();
    }

    public static WritableArray createArray() {
        return new MSCWritableArray();
    }
}
