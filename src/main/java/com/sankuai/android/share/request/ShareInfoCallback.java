/*
 * Receives the result of a share-info request: the data object on success, or an error code and
 * message.
 */
package com.sankuai.android.share.request;

import org.json.JSONObject;

public interface ShareInfoCallback {
    void onSuccess(JSONObject data);

    void onFail(int code, String message);
}
