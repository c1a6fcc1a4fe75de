/*
 * Holds the work-messaging API handle and app identifiers and starts mini-program shares.
 * shareMiniProgram fills a WWMediaMiniProgram from these fields plus the per-share parameter, then
 * hands it to a ShareImageTask on a background thread; that task posts a SendMessageTask to the
 * main thread, whose ShareRespHandler reports the outcome to the listener. The static getters let
 * those tasks read the manager's api and tag.
 */
package com.rentenia.android.klwxwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.listener.ShareListener;
import com.meituan.android.paladin.PaladinFacade;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.model.WWMediaMiniProgram;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WxWorkShareManager {

    static {
        PaladinFacade.recordId(243438971586115726L);
    }

    public IWWAPI api;
    public String tag;
    public String agentId;
    public String appId;
    public String schema;


    /**
     * getInstance2 returns this and throws IllegalStateException while it is still null.
     */
    public static WxWorkShareManager instance;

    public static synchronized WxWorkShareManager getInstance2() {
        if (instance == null) {
            throw new IllegalStateException("WWAPIManager has not been initialized. Call getInstance(Context, String, String, String) first.");
        }
        return instance;
    }

    public void shareMiniProgram(@NonNull final Context context, @NonNull final String tag, @NonNull final KLShareParam shareInfo, ShareListener listener) {

        final WWMediaMiniProgram miniProgram = new WWMediaMiniProgram();
        miniProgram.appPkg = context.getPackageName();
        miniProgram.appId = this.appId;
        miniProgram.agentId = this.agentId;
        miniProgram.schema = this.schema;
        miniProgram.username = shareInfo.appId; // 原小程序id
        miniProgram.path = shareInfo.path; // 小程序页面路径
        miniProgram.title = shareInfo.title; // 小程序标题
        miniProgram.miniProgramType = shareInfo.shareMiniProgramType;

        // Each call makes its own single-thread executor for the image work, while the main-looper
        // handler brings the send back to the UI thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new ShareImageTask(this, shareInfo, miniProgram, handler, listener, tag));
    }

    public static String getTag(WxWorkShareManager manager) {
        return manager.tag;
    }

    public static IWWAPI getApi(WxWorkShareManager manager) {
        return manager.api;
    }

}
