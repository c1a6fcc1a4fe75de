/*
 * Loads or unloads a bundle by name. It also calls a named module with JSON params and a
 * CountDownLatch supplied by the caller.
 */
package com.meituan.android.mrn.module;

import com.meituan.android.mrn.engine.MRNBundle;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public interface BundleModuleBridge {

    MRNBundle loadBundle(String bundleName);

    void unloadBundle(String bundleName);

    void callModule(String name, JSONObject params, CountDownLatch latch);

}
