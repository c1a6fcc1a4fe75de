// Stand-in for the React Native renderer's ReactStylesDiffMap (the props of a view update).
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

/** The props that changed in one view update. */
public class ReactStylesDiffMap {
    final ReadableMap mBackingMap;

    public ReactStylesDiffMap(ReadableMap props) {
        mBackingMap = props;
    }

    public boolean hasKey(String name) {
        return mBackingMap.hasKey(name);
    }

    public HashMap<String, Object> toHashMap() {
        return mBackingMap.toHashMap();
    }
}
