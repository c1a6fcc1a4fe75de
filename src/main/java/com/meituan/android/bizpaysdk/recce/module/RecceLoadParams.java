/*
 * Gathers everything one Recce page load needs and reports: the bundle URL, data taken from the
 * host activity's intent and saved state, timing and TTI state, and fields read from the
 * business_data JSON in the page URL. BizPayRecceView and its callbacks write TTI, wasm and
 * session values into this object as loading goes on. buildReportParams turns the current values
 * into the common report payload each time it is called.
 */
package com.meituan.android.bizpaysdk.recce.module;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.bizpaysdk.utils.JsonUtils;
import com.meituan.android.bizpaysdk.utils.RecceErrorUtils;
import com.meituan.android.bizpaysdk.utils.UrlUtils;
import com.meituan.android.recce.RecceSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载recce参数，包括加载业务传入的参数和内部控制的参数
 */
public class RecceLoadParams {

    // 秒开，是否加载完成
    public volatile boolean isTti = false;
    // 是否热重建  或者是否异常重建
    public volatile boolean isRebuild = false;
    //载入recce的时间
    public long startTime;
    public String url;
    public String pageUrl;
    public String originUrl;
    //是否热加载
    public boolean isHotReload;
    //pageTti,当前的tti
    public int ttiTime = -1;
    // 加载的bundle名称
    public String bundleName;
    public String sessionId;
    //wasm包的版本
    public String wasmVersion;
    public int wasmTime = -1;
    public Activity activity;
    public String cashierSource;
    public Bundle savedInstanceState;
    public Map<String, Object> extraParams = new HashMap<>();
    // 页面 url 中 business_data 参数内容
    public String businessData;

    //上下文的会话（页面状态）
    public RecceSession recceSession;
    public Map<String, Object> attributes = new HashMap<>();

    /**
     * Intent data wins over base for pageUrl when present. Only in that case are originUrl,
     * isHotReload (true for any non-empty string) and isRebuild read from the merged
     * intent/saved-state bundle.
     */
    public RecceLoadParams(String base, Activity activity, Bundle saveInstanceState) {
        this.url = base;
        if (activity != null && activity.getIntent() != null && !TextUtils.isEmpty(activity.getIntent().getDataString())) {
            this.pageUrl = activity.getIntent().getDataString();
            //解析url中的参数
            Bundle bundle = UrlUtils.mergeIntentParams(activity.getIntent(), saveInstanceState);
            originUrl = bundle.getString("originUrl");
            isHotReload = !TextUtils.isEmpty(bundle.getString("isHotReload"));
            isRebuild = bundle.getBoolean("isRebuild");
        } else {
            this.pageUrl = base;
        }
        this.activity = activity;
        this.savedInstanceState = saveInstanceState;
        if (!TextUtils.isEmpty(base)) {
            Uri uri = Uri.parse(base);
            String path = uri.getPath();
            if (path != null && path.length() > 1 && path.startsWith(File.separator)) {
                this.bundleName = path.substring(1);
            }
        }

        // Later TTI and wasm times are measured from this moment.
        startTime = System.currentTimeMillis();
        //用于埋点
        businessData = UrlUtils.getQueryParam(pageUrl, "business_data");
        sessionId = readBusinessField("session_id");
        cashierSource = readBusinessField("pay_cashier_sdk_source");
    }


    /**
     * A new map each call, built from the fields' values at that moment. processStatus is "" until
     * setRecceSession has run.
     */
    public Map<String, Object> buildReportParams() {
        return new BizPayReportUtils.ParamsBuilder()
                .addParam("url", url)
                .addParam("bundle_name", bundleName)
                .addParam("wasm_version", wasmVersion)
                .addParam("isHotReload", isHotReload)
                .addParam("isRebuild", isRebuild)
                .addParam("ttiTime", ttiTime)
                .addParam("isNewReport", true)
                .addParam("wasmTime", wasmTime)
                .addParam("isTTI", isTti)
                .addParam("processStatus", recceSession == null ? "" : recceSession.getProcessStatus())
                .addParams(RecceErrorUtils.parseSdkParams(businessData))
                .addParam("networkType", RecceHornConfig.getNetworkType())
                .getParams();

    }


    /**
     * An empty or missing business_data gives "" without parsing, so sessionId and cashierSource
     * are never null from that case.
     */
    public final String readBusinessField(String key) {
        if (TextUtils.isEmpty(businessData)) {
            return "";
        }
        return JsonUtils.getStringField(JsonUtils.parseJson(this.businessData), key);
    }

    /**
     * Called by BizPayRecceView right after the context is built, before any report that reads
     * processStatus.
     */
    public void setRecceSession(RecceSession recceSession) {
        this.recceSession = recceSession;
    }

}
