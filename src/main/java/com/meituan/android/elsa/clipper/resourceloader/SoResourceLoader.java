/*
 * Makes sure the native library is loaded and reports the outcome to an optional listener. A
 * library that is already loaded is reported synchronously and sends no metric. Otherwise an
 * asynchronous load forwards success or failure to the listener. It then sends the metric
 * "elsaclipper_downloadso" with the elapsed milliseconds and a RESULT tag of 0 for success or 1
 * for failure.
 */
package com.meituan.android.elsa.clipper.resourceloader;

import android.content.Context;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.elsa.intf.resource.ResourceLoadListener;
import com.meituan.elsa.soloader.ElsaLibraryManager;

import java.util.HashMap;
import java.util.Map;

public class SoResourceLoader {

    public static void loadSo(Context context, ResourceLoadListener listener) {
        if (ElsaLibraryManager.getInstance().ensureLoaded()) {
            if (listener != null) {
                listener.onLoadSuccess(ElsaLibraryManager.getInstance().getLibraryName());
            }
            return;
        }
        // Taken before loadAsync so the reported duration covers the whole asynchronous load, e.g.
        // a start at 1000 ms and a success at 1450 ms reports 450.
        final long startTime = System.currentTimeMillis();
        ElsaLibraryManager.getInstance().loadAsync(new ResourceLoadListener() {
            @Override
            public void onLoadSuccess(String soName) {
                LogFacade.logVerbose("ElsaClipper_", "SoResourceLoader", "library load success:" + soName);
                // The caller's listener is told before the metric is built, so statistics work
                // runs after the callback.
                if (listener != null) {
                    listener.onLoadSuccess(soName);
                }
                Map<String, String> tags = new HashMap<>(2);
                tags.put("RESULT", String.valueOf(0));
                ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsaclipper_downloadso", System.currentTimeMillis() - startTime, tags);
            }

            @Override
            public void onLoadFail(String errMsg) {
                LogFacade.logDebug("ElsaClipper_", "SoResourceLoader", "library load failed:" + errMsg);
                if (listener != null) {
                    listener.onLoadFail(errMsg);
                }
                Map<String, String> tags = new HashMap<>(2);
                tags.put("RESULT", String.valueOf(1));
                ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsaclipper_downloadso", System.currentTimeMillis() - startTime, tags);
            }

        });
    }

}
