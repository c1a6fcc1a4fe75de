/*
 * Runs the share-info call synchronously on the calling thread and unwraps a JSON envelope with
 * code, msg and data fields. Data goes to onSuccess only when code is 0. An empty body, an
 * unsuccessful HTTP response and any thrown exception each map to a different ShareErrorCode
 * failure.
 */
package com.sankuai.android.share.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.json.JSONObject;

public class ShareInfoLoader {

    public void requestShareInfo(String buType, String params, @NonNull ShareInfoCallback callback) {
        try {
            Call<ResponseBody> call = ShareApiClient.getInstance().buildShareInfoCall(buType, params);
            // execute blocks until the response arrives, so requestShareInfo should be called off
            // the main thread.
            Response<ResponseBody> response = call.execute();

            if (response != null && response.isSuccessful() && response.body() != null) {
                String responseData = response.body().string();
                if (!TextUtils.isEmpty(responseData)) {
                    JSONObject json = new JSONObject(responseData);
                    // getInt and getString throw JSONException when the key is missing, which ends
                    // in the catch below as a parse failure.
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // org.json get throws rather than returning null when data is missing, so that
                    // case also ends in the catch. A JSON null value passes this check, but
                    // getJSONObject then throws.
                    if (code == 0 && json.get("data") != null) {
                        JSONObject data = json.getJSONObject("data");
                        callback.onSuccess(data);
                    } else {
                        callback.onFail(code, msg);
                    }
                } else {
                    callback.onFail(ShareErrorCode.Data.code, ShareErrorCode.Data.message);
                }
            } else {
                callback.onFail(ShareErrorCode.ErrorRequestFailException.code, ShareErrorCode.ErrorRequestFailException.message);
            }
        } catch (Exception e) {
            // The catch also covers network IO errors, not just parsing. All of them are reported
            // as ErrorResponseParseException, with the exception message appended after "=".
            callback.onFail(ShareErrorCode.ErrorResponseParseException.code, ShareErrorCode.ErrorResponseParseException.message + "=" + e.getMessage());
        }
    }
}
