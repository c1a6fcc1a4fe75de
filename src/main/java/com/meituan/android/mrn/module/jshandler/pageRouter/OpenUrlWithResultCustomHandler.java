/*
 * Splits the call in two steps: exec starts an activity for the url and ends without answering JS
 * on success. onActivityResult answers later, when a result with the matching request code comes
 * back. On the exec path JS is answered only on failure: a missing url, no current activity, or no
 * activity to handle the intent.
 */
package com.meituan.android.mrn.module.jshandler.pageRouter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.RNBaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MRN.openPage: opens the page named by "url" and answers with the page's result (resultCode,
 * requestCode and its "resultData" extra) once it closes.
 */
public class OpenUrlWithResultCustomHandler extends RNBaseJsHandler {

    /**
     * Fixed code that ties a result to this handler; onActivityResult drops results that carry any
     * other code.
     */
    public static final int REQUEST_CODE = 0x4d52;

    @Override
    public void exec() {
        String url = jsBean() == null || jsBean().argsJson == null ? null : jsBean().argsJson.optString("url");
        if (TextUtils.isEmpty(url)) {
            jsCallbackErrorMsg("empty url");
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            jsCallbackErrorMsg("no activity");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limits the intent to activities in the app's own package, so no outside app is picked
        // for the url.
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No page could take the url, so JS gets the error now and no result will follow.
            jsCallbackError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("requestCode", requestCode);
            result.put("resultCode", resultCode);
            // resultData is added only when the extra is present and non-empty; otherwise JS sees
            // just the two codes.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("resultData"))) {
                result.put("resultData", data.getStringExtra("resultData"));
            }
        } catch (JSONException e) {
            jsCallbackError(e);
            return;
        }
        jsCallback(result);
    }
}
