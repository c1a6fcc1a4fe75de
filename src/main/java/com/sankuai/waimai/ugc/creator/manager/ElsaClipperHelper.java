/*
 * Builds Elsa clipper configuration objects and initializes the clipper, remembering success in a
 * static flag shared across calls. initClipper always runs ClipperInitializer.initAll. It then
 * either reports success at once when the flag is already set, or loads resources and reports the
 * outcome on the UI thread. Any exception thrown by those calls becomes onFailure.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.content.Context;

import com.meituan.android.elsa.clipper.core.ClipperInitializer;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.ElsaNetConfig;
import com.meituan.elsa.intf.resource.ResourceLoadListener;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.utils.task.TaskRunner;

public class ElsaClipperHelper {

    /**
     * Set only through setClipperReady by the resource-load callbacks; while it is true, later
     * initClipper calls skip loadResources.
     */
    public static boolean clipperReady = false;

    /**
     * The same token is passed as both the camera token and the audio token.
     */
    public static ElsaInitConfig createInitConfig(String token){

        return new ElsaInitConfig.ElsaInitConfigBuilder()
                .setAppId(11)
                .setBusinessId("waimai")
                .setCameraToken(token)
                .setAudioToken(token)
                .setCameraFacing(0)
                .setCameraQuality(5)
                .build();
    }

    public static ElsaNetConfig createNetConfig(){
        return new ElsaNetConfig.ElsaNetConfigBuilder()
                .setAppId(11)
                .setBusinessId("waimai")
                .setAppKey("YOUR_ELSA_APP_KEY")
                .setAppSecret("YOUR_ELSA_APP_SECRET")
                .build();
    }

    public static void initClipper(final Context context, final ClipperInitCallback callback){
        try {
            ClipperInitializer.initAll(context);
            // This is checked after initAll, so initAll runs on every call; when the flag is set,
            // onSuccess fires synchronously on the caller's thread.
            if (clipperReady){
                if(callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            ClipperInitializer.loadResources(context, new ResourceLoadListener() {
                @Override
                public void onLoadSuccess(final String path) {
                    LogUtils2.log("ElsaClipper", "onLoadSuccess:" + path);
                    // Both outcomes are posted to the UI thread, so the flag update and the
                    // callback run there rather than on the loader's thread.
                    TaskRunner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setClipperReady(true);
                            if(callback != null){
                                callback.onSuccess();
                            }
                        }
                    });
                }

                @Override
                public void onLoadFail(final String error) {
                    TaskRunner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setClipperReady(false);
                            if(callback != null){
                                callback.onFailure();
                            }
                        }
                    });
                }
            });
        } catch (Exception e){
            if(callback != null){
                callback.onFailure();
            }
        }
    }

    /**
     * Returns its argument unchanged, so a call can be used inline as a condition.
     */
    public static boolean setClipperReady(boolean ready){
        clipperReady = ready;
        return ready;
    }
}
