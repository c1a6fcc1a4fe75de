/*
 * Handles the JS call that closes the current page: it finishes the current activity and answers
 * success, or answers with an error when there is no activity or it is already finishing.
 */
package com.meituan.android.mrn.module.jshandler.pageRouter;

import android.app.Activity;

import com.meituan.android.mrn.module.jshandler.RNBaseJsHandler;

/** MRN.closePage: closes the page (activity) the calling web view is in. */
public class PageCloseJsHandler extends RNBaseJsHandler {

    @Override
    public void exec() {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            jsCallbackErrorMsg("no page to close");
            return;
        }
        activity.finish();
        jsCallback();
    }
}
