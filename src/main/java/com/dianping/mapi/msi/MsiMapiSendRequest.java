/*
 * Serves an MSI send-request bridge call with a MapiService. It fetches the service from
 * MapiServiceManager, turns the bridge parameters into a MapiRequest with RequestConverter,
 * executes it, and reports the outcome through apiCallback2. Every failure path goes through
 * failRequest, which passes a numeric code together with a JSON string built by createErrorJson. A
 * successful reply becomes a SendRequestResponse in buildSendResponse, which takes its data from
 * fields of the returned DPObject and its headers from HeaderConverter.
 */
package com.dianping.mapi.msi;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.RequestExecutor;
import com.dianping.dataservice.ResponseListener;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.mapi.msi.utils.HeaderConverter;
import com.dianping.mapi.msi.utils.RequestConverter;
import com.dianping.model.SimpleMsg;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.mapi.base.IBaseBizAdaptor;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.msi.mapi.base.SendRequestResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiMapiSendRequest extends IBaseBizAdaptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5967727292884204054L);
    }

    /**
     * Failure codes are 1401 when no service is available and 1402 when request conversion throws.
     * The listener reports 500 when the request fails, 1403 when the result is missing or not a
     * DPObject, 1404 when handling a success throws and 1405 when handling a failure throws.
     */
    @Override
    public void handleSendRequest(ApiContext apiContext, SendRequestParam sendRequestParam, ApiCallback2<SendRequestResponse> apiCallback2) {
        Object[] objArr = {apiContext, sendRequestParam, apiCallback2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13952475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13952475);
            return;
        }
        String message = "请调用桥方法前保证 Service loader 可用或手动注入 mapi service";
        // The service is held as a RequestExecutor; only exec is used on it.
        RequestExecutor mapiService = MapiServiceManager.getInstance().getMapiService(apiContext.getContext());
        if (mapiService == null) {
            // Checking the service first means no request is built when it cannot be obtained.
            failRequest(1401, message, apiCallback2);
            return;
        }
        MapiRequest request;
        try {
            request = RequestConverter.convert(sendRequestParam);
        } catch (Throwable e) {
            e.printStackTrace();
            failRequest(1402, "构造 Request 失败: " + e.getMessage(), apiCallback2);
            return;
        }
        mapiService.exec(request, new ResponseListener<MapiRequest, MapiResponse>() {
            @Override
            public void onFailure(MapiRequest mapiRequest, MapiResponse response) {
                try {
                    // The message here is itself a JSON string from createMsgErrorJson. The
                    // callback therefore receives it nested as a string value, e.g.
                    // {"statusCode":500,"content":"{\"statusCode\":...}"}.
                    MsiMapiSendRequest.this.failRequest(500, MsiMapiSendRequest.this.createMsgErrorJson(response), apiCallback2);
                } catch (Throwable e) {
                    e.printStackTrace();
                    MsiMapiSendRequest.this.failRequest(1405, "回调失败结果失败：" + e.getMessage(), apiCallback2);
                }
            }

            @Override
            public void onSuccess(MapiRequest mapiRequest, MapiResponse response) {
                try {
                    // A null response, a null result and a non-DPObject result all map to 1403.
                    // This check is what makes the cast in buildSendResponse hold.
                    if (response != null && response.result() != null && (response.result() instanceof DPObject)) {
                        apiCallback2.onSuccess(MsiMapiSendRequest.this.buildSendResponse(response));
                    } else {
                        MsiMapiSendRequest.this.failRequest(1403, "Response 格式非法", apiCallback2);
                    }
                } catch (Throwable e) {
                    // Catches errors thrown while building the response or inside
                    // apiCallback2.onSuccess, and reports them as 1404.
                    e.printStackTrace();
                    MsiMapiSendRequest.this.failRequest(1404, "回调成功结果失败：" + e.getMessage(), apiCallback2);
                }
            }
        });
    }

    /**
     * Builds {"statusCode": statusCode, "content": content}. A put failure is only logged, so the JSON may lack
     * fields.
     */
    public final String createErrorJson(int statusCode, String content) {
        Object[] objArr = {new Integer(statusCode), content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6735686)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6735686);
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("statusCode", statusCode);
            jSONObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Describes a failed MapiResponse as JSON. With a SimpleMsg it copies statusCode, errorCode,
     * title, content, flag and data. Without one it repeats statusCode as errorCode and
     * networkCode; for example, status -1 gives statusCode, errorCode and networkCode of -1 with
     * content "error msg object is null". A null response or a failing put is caught, which yields
     * "{}" or an object with only some fields.
     */
    public final String createMsgErrorJson(MapiResponse response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12257560)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12257560);
        }
        JSONObject jSONObject = new JSONObject();
        try {
            SimpleMsg message = response.message();
            if (message != null) {
                jSONObject.put("statusCode", response.statusCode());
                jSONObject.put("errorCode", message.getErrorCode());
                jSONObject.put("title", message.getTitle());
                jSONObject.put("content", message.getContent());
                jSONObject.put("flag", message.getFlag());
                jSONObject.put("data", message.getData());
            } else {
                jSONObject.put("statusCode", response.statusCode());
                jSONObject.put("errorCode", response.statusCode());
                jSONObject.put("networkCode", response.statusCode());
                jSONObject.put("content", "error msg object is null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * The same code is used both as the onFail code and as statusCode inside the JSON message.
     */
    public final void failRequest(int code, String message, ApiCallback2<SendRequestResponse> apiCallback2) {
        Object[] objArr = {new Integer(code), message, apiCallback2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7034834)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7034834);
        } else {
            apiCallback2.onFail(code, createErrorJson(code, message));
        }
    }

    /**
     * The caller must already have checked that result() is a DPObject, because the cast below
     * relies on it.
     */
    public final SendRequestResponse buildSendResponse(MapiResponse response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13523135)) {
            return (SendRequestResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13523135);
        }
        DPObject dPObject = (DPObject) response.result();
        SendRequestResponse sendRequestResponse = new SendRequestResponse();
        SendRequestResponse.Result result = new SendRequestResponse.Result();
        String data = RequestConverter.buildData(dPObject.getString("data"), dPObject.getArray("fuck64kdatalist"));
        // Falls back to the plain "datalist" field when nothing could be assembled
        if (TextUtils.isEmpty(data)) {
            data = dPObject.getString("datalist");
        }
        result.data = data;
        result.responseHeaders = HeaderConverter.convert(response.headers());
        // Copies the mapi status code unchanged, alongside the converted headers and the assembled
        // data.
        result.statusCode = response.statusCode();
        sendRequestResponse.result = result;
        return sendRequestResponse;
    }
}
