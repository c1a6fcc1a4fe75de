/*
 * Carries an API call's arguments as a raw Gson JsonElement and converts them on demand into the
 * request type registered for the invoked API. pareBody parses at most once and keeps the result
 * in the inherited bodyData. Later calls then return that same object without parsing again.
 */
package com.meituan.msi.api;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.util.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class GsonApiRequest<T> extends ApiRequest<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5320048202351872558L);
    }

    public JsonElement getArgs() {
        return args;
    }

    /**
     * Raw JSON arguments. pareBody reads them only while bodyData is still null, so changing args
     * after a successful parse does not change the body.
     */
    public JsonElement args;



    public GsonApiRequest() {
    }

    @Override
    public GsonUtils2.ParseResult<T> pareBody() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GsonApiRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7281614)) {
            return (GsonUtils2.ParseResult<T>) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7281614);
        }
        if (bodyData == null) {
            //args 解析
            final ApiInvoker apiCall = getApiCall();
            // Without an invoker or its ApiInfo there is no target type, so null is returned and
            // nothing is cached; a later call can still parse.
            if (apiCall == null) {
                return bodyData;
            }
            final ApiInfo apiInfo = apiCall.getApiInfo();
            if (apiInfo == null) {
                return bodyData;
            }
            // The ParseResult for apiInfo.requestType is cached as it is, so a later call returns
            // it unchanged.
            bodyData = GsonUtils2.parse(args, apiInfo.requestType);
        }
        return bodyData;
    }
}
