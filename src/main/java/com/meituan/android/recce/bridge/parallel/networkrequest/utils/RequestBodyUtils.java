/*
 * Converts between a retrofit2 RequestBody that holds URL-encoded form text and an
 * insertion-ordered map of decoded field names and values. toMap writes the body into an okio
 * Buffer, reads it back as UTF-8, splits it on & and =, and URL-decodes each side. toRequestBody
 * goes the other way through FormBody.Builder. It writes null values as empty strings, and toMap
 * reads "a=" back as a null value.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;

public class RequestBodyUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(161676592764132613L);
    }

    @NonNull
    public static Map<String, String> toMap(RequestBody requestBody) throws IOException {
        RequestBody body = requestBody;
        Object[] objArr = {body};
        ChangeQuickRedirect changeQuickRedirect = RequestBodyUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2060387)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2060387);
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Buffer buffer = new Buffer();
        Buffer bodyBuffer = buffer;
        buffer.clear();
        if (body != null) {
            body.writeTo(bodyBuffer.outputStream());
            String formText = bodyBuffer.readUtf8();
            if (!TextUtils.isEmpty(formText)) {
                for (String pair : formText.split("&")) {
                    // A pair that is only "=" is skipped. Because split drops trailing empty
                    // strings, both "a" and "a=" map a to null. With "a=1=2", only 1 is kept,
                    // because parts after index 1 are ignored.
                    if (!"=".equals(pair.trim())) {
                        String[] split = pair.split("=");
                        if (split.length == 1) {
                            linkedHashMap.put(URLDecoder.decode(split[0]), null);
                        } else {
                            linkedHashMap.put(URLDecoder.decode(split[0]), URLDecoder.decode(split[1]));
                        }
                    }
                }
            }
        }
        return linkedHashMap;
    }

    @NonNull
    public static RequestBody toRequestBody(@NonNull Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = RequestBodyUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 996804)) {
            return (RequestBody) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 996804);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry next : map.entrySet()) {
            // FormBody.Builder receives "" in place of a null value, so the map may hold null
            // values but the built body never does.
            builder.add((String) next.getKey(), (String) next.getValue() == null ? "" : (String) next.getValue());
        }
        return builder.build();
    }
}
