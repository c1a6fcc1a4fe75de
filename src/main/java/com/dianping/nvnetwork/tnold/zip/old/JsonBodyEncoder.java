/*
 * Serializes a request's routing data into a compact JSON byte array and reports the shared
 * default statistics, since no sizes are measured here. Only requests flagged as compressed
 * produce JSON, and a null or uncompressed request yields an empty array.
 */
package com.dianping.nvnetwork.tnold.zip.old;

import com.dianping.nvnetwork.RequestData;
import com.dianping.nvnetwork.tnold.zip.JsonEncoder;
import com.dianping.nvnetwork.tnold.zip.ZipDefaults;
import com.dianping.nvnetwork.tnold.zip.ZipStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyEncoder implements JsonEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1797501683684686950L);
    }

    @Override
    public byte[] toJsonBytes(RequestData request, boolean useGzip) throws Exception {
        // Robust hot-patch hook
        Object[] args = {request, Byte.valueOf(useGzip ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is installed for this method, its result is returned in place of everything
        // below.
        if (PatchProxy.isSupport(args, this, redirect, 12281313)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 12281313);
        }
        if (request == null)
            return new byte[0];

        // Keys written are m for host, h for headers, u for path, i for url and t for create time.
        // Android's org.json removes a key whose value is null, so a null host or path is simply
        // absent from the output.
        if (request.compressed) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("m", request.host);

                JSONObject headerObj = new JSONObject();
                Map<String, String> tmpHeaders = request.headers;
                // A null header map still writes an empty object, giving "h":{}.
                if (tmpHeaders != null) {
                    for (Map.Entry<String, String> entry : tmpHeaders.entrySet()) {
                        headerObj.put(entry.getKey(), entry.getValue());
                    }
                }

                jsonObject.put("h", headerObj);
                jsonObject.put("u", request.path);
                jsonObject.put("i", request.url);
                long createTime = request.createTime;
                // Zero or negative times are left out, so createTime 0 produces no t key.
                if (createTime > 0)
                    jsonObject.put("t", createTime);

                String jsonStr = jsonObject.toString();
                return jsonStr.getBytes();
            } catch (JSONException e) {
                throw e;
            }
        }

        return new byte[0];
    }

    @Override
    public ZipStats getDefaultStats() {
        return ZipDefaults.DEFAULT_STATS;
    }

}
