/*
 * Mirrors the Android create, start, resume, pause, stop and destroy callbacks, plus size changes,
 * state saving and low memory.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;

public interface MapLifecycleListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSizeChanged(int w, int h, int oldW, int oldH);

    void onSaveInstanceState(Bundle outState);

    void onLowMemory();
}
