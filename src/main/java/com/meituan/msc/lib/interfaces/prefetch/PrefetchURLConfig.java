/*
 * Holds the settings for one prefetch request, read by Gson: HTTP method, headers, JSON body,
 * timeout, color tags, query parameters and how long a cached location stays valid. For the three
 * security and shark switches, Gson fills only the raw JsonPrimitive fields.
 */
package com.meituan.msc.lib.interfaces.prefetch;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

@Keep
public class PrefetchURLConfig {
    static {
        PaladinFacade.recordId(5292827501635368415L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public String method;
    public Map<String, String> header;

    public JsonObject data;

    //配置中的原始值, 对应的Boolean字段不参与序列化
    @SerializedName("enableSecuritySiua")
    public JsonPrimitive configEnableSecuritySiua;
    /**
     * Gson skips transient fields, so this and the two Boolean fields below stay null after
     * parsing until something assigns them.
     */
    public transient Boolean enableSecuritySiua;

    @SerializedName("enableSecuritySign")
    public JsonPrimitive configEnableSecuritySign;
    public transient Boolean enableSecuritySign;

    @SerializedName("enableShark")
    public JsonPrimitive configEnableShark;
    public transient Boolean enableShark;

    public Long timeout;
    public List<String> colorTags;

    //位置缓存有效时间
    public Long cacheLocationValidTime;

    //请求的query参数
    public Map<String, String> query;

}
