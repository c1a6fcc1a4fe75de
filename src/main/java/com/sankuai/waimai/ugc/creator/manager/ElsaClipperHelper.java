package com.sankuai.waimai.ugc.creator.manager;

import android.content.Context;

import com.meituan.android.elsa.clipper.core.a_2;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.ElsaNetConfig;
import com.meituan.elsa.intf.resource.c_2;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.utils.task.TaskRunner;

/**
 * Loads the clipper resources once per process; clipperReady records the outcome.
 */
public class ElsaClipperHelper {

    /**
     * Written from the UI thread by the load callbacks. There is no lock.
     */
    public static boolean clipperReady = false;

    public static ElsaInitConfig createInitConfig(String token){

        return new ElsaInitConfig.c_2()
                .k(11)
                .n("waimai")
                .p(token)
                .l(token)
                .o(0)
                .q(5)
                .m();
    }

    public static ElsaNetConfig createNetConfig(){
        return new ElsaNetConfig.b_2()
                .f(11)
                .i("waimai")
                .g("YOUR_ELSA_APP_KEY")
                .h("YOUR_ELSA_APP_SECRET")
                .e();
    }

    /**
     * The callback is optional. Success and failure are both delivered on the UI thread when the
     * load completes; the early-return and exception paths call it on the calling thread.
     */
    public static void initClipper(final Context context, final ClipperInitCallback callback){
        try {
            // Called on every invocation, before the readiness check.
            a_2.a(context);
            // Already loaded: report success at once without loading again.
            if (clipperReady){
                if(callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            a_2.b(context, new c_2() {
                @Override
                public void onLoadSuccess(final String path) {
                    LogUtils2.log("ElsaClipper", "onLoadSuccess:" + path);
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
                public void a(final String error) {
                    TaskRunner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed load clears the flag, so a later call tries to load again.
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
     * Returns the value it was given, so it can be used inline.
     */
    public static boolean setClipperReady(boolean ready){
        clipperReady = ready;
        return ready;
    }
}
