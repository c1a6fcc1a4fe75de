/*
 * Gives read access to a Retrofit Request in the shapes the signer needs: method, URL, a
 * single-header lookup, a header list and a content type. StsAuthInterceptor wraps each outgoing
 * request in one and hands it to SignatureGenerator.authorization along with a header list it
 * extends.
 */
package com.meituan.android.mss.net;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Header2;

import java.util.ArrayList;
import java.util.List;

public class RequestWrapper {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4114790409907007612L);
    }

    public Request request;

    public RequestWrapper(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 2890505)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 2890505);
            return;
        }
        this.request = request;
    }

    public String getContentType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13714144)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13714144);
        }
        // Returns an empty string, never null, when there is no body or the body has no content
        // type, so callers can test the result with TextUtils.isEmpty.
        RequestBody body = request.body();
        if (body == null) {
            return "";
        } else {
            return request.body().contentType() != null ? request.body().contentType() : "";
        }
    }

    public List<HttpHeader> getHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10363245)) {
            return (List<HttpHeader>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10363245);
        }
        // Builds a fresh list on every call, so a caller may add entries, as StsAuthInterceptor
        // does with the security token, without changing the request itself.
        List<HttpHeader> headers = new ArrayList<>();
        for (Header2 raw : request.headers()) {
            headers.add(new HttpHeader(raw.getName(), raw.getValue()));
        }
        return headers;
    }

    public String getHeader(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 8032168)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 8032168);
        }
        return request.header(name);
    }


    public String getMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4002746)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4002746);
        }
        return request.method();
    }

    public String getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13223045)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13223045);
        }
        return request.url();
    }
}
