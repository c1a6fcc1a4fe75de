/*
 * Init step that starts the service loader during the appAttach stage, in every process, handing
 * it the optional error listener wired under id "runtime".
 */
package com.talmetia.android.wrapper.serviceloader;

import android.content.Context;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

public class ServiceLoaderInitAdapter {
    @Init(id = "serviceloader.setup", runStage = "appAttach", supportMultipleProcess = true)
    public static void init(Context context, @AutoWired(id = "runtime", optional = true) ServiceLoaderManager.ErrorListener errorListener) {
        ServiceLoaderManager.init(context, errorListener);
    }
}
