/*
 * Startup entry that hands injected share settings to the shared ScreenShotManager so it starts
 * watching for screenshots.
 */
package com.rentenia.android.screenshotshare;

import android.app.Application;
import android.support.annotation.NonNull;

import com.rentenia.android.share.data.DownloadPosterParam;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.share.listener.ShareVisibilityListener;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 截图分享初始化
 */
public class KLScreenShotShareInitAdapter {

    static {
        PaladinFacade.recordId(-9039728558719239220L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The annotation asks for this to run on the UI thread at the appCreate stage. Every AutoWired
     * argument is marked optional, and the manager checks the poster param and the token itself.
     */
    @Init(id = "screenshotshare.init", runOnUI = true, runStage = "appCreate", supportMultipleProcess = false)
    public static void init(@NonNull Application application,
                            @AutoWired(id = "downloadPosterParams", optional = true) DownloadPosterParam downloadPosterParam,
                            @AutoWired(id = "privacyToken", optional = true) String privacyToken,
                            @AutoWired(id = "screenShotListener", optional = true) ShareVisibilityListener screenShotListener,
                            @AutoWired(id = "shareListener", optional = true) ShareListener shareListener) {
        Object[] objArr = {application, downloadPosterParam, privacyToken, screenShotListener, shareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 820968)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 820968);
        } else {
            // Registers nothing when downloadPosterParam is null or privacyToken is empty.
            // Instead, shareListener, if present, gets error 1002. Each call registers the manager
            // and a new observer again.
            ScreenShotManager.getInstance().registerScreenShotListener(application, downloadPosterParam, privacyToken, screenShotListener, shareListener);
        }
    }
}
