/*
 * Gson request body for a config upload. It carries the same scene, source, socName and deviceType
 * keys as the fetch body, plus a data string holding a serialized PersonaConfigHWDecodeModel.
 * HwCapabilityTask builds it with source "mt" and VodHwUploadTask with source "ks", and both send
 * it through PersonaService.uploadConfig.
 */
package com.sankuai.meituan.video.persona.network;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class VideoPersonaConfigUploadRequestBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7159420595814734608L);
    }

    /**
     * data is already JSON text when passed in, so Gson writes it as one quoted string inside the
     * outer body, not as a nested object.
     */
    public VideoPersonaConfigUploadRequestBean(String scene, String source, String socName, String deviceType, String data) {
        Object[] objArr = {scene, source, socName, deviceType, data};
        ChangeQuickRedirect changeQuickRedirect = VideoPersonaConfigUploadRequestBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15786925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15786925);
            return;
        }
        this.scene = scene;
        this.deviceType = deviceType;
        this.socName = socName;
        this.source = source;
        this.data = data;
    }

    @SerializedName("scene")
    public String scene;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("socName")
    public String socName;
    @SerializedName("source")
    public String source;
    @SerializedName("data")
    public String data;
}
