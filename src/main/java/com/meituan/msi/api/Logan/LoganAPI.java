/*
 * Exposes Logan logging actions to the MSI bridge: each annotated method calls one static Logan
 * operation and then reports success with no result. Only the upload path checks anything first:
 * it needs NvLinker to be initialized, then resolves a business id and a day string and sends them
 * with the upload identifier.
 */
package com.meituan.msi.api.Logan;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.time.SntpClock;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

import dianping.com.nvlinker.NvLinker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 处理Logan相关的事件，比如触发Logan上传
 */
public class LoganAPI implements IMsiApi {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @MsiApiMethod(name = "loganEvent", request = EventParam.class)
    public void event(EventParam param, MsiContext context) {
        // Copies logDetails into a fresh map, so a null logDetails reaches logEvent as an empty
        // map rather than null.
        Map<String, String> map = new HashMap<>();
        if (param.logDetails != null) {
            for (Map.Entry<String, String> entry : param.logDetails.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        Logan.logEvent(param.logTag, param.logDesc, map);
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "loganFlush")
    public void flush(MsiContext context) {
        Logan.appenderFlush();
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "loganUpload", request = UploadParam.class)
    public void upload(UploadParam param, final MsiContext context) {
        // Without an initialized NvLinker there is no upload identifier, so the call fails with
        // 500 and error 20001 before touching Logan.
        if (!NvLinker.isInitialized()) {
            context.onError(500, "inner error", ApiErrors.fromCode(20001));
            return;
        }

        // A non-empty bizidString wins; otherwise the int is stringified, e.g. bizid 12 with an
        // empty bizidString gives "12".
        String bizid = TextUtils.isEmpty(param.bizidString) ? String.valueOf(param.bizid) : param.bizidString;
        // 未指定日期时上传当天的日志
        String date = TextUtils.isEmpty(param.date) ?
                dateFormat.format(new Date(SntpClock.currentTimeMillis())) : param.date;

        // A one-element array, so exactly one day is uploaded per call.
        Logan.s(new String[]{date}, NvLinker.getUploadIdentifier(), bizid);
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "loganWrite", request = WriteParam.class)
    public void write(WriteParam param, final MsiContext context) {
        Logan.w(param.logString, param.logType, param.logTags);
        context.onSuccess(null);
    }
}
