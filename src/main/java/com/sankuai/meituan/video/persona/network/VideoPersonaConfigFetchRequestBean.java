/*
 * Gson request body for a config fetch, carrying five strings under the JSON keys given in their
 * SerializedName annotations. The constructor only copies its arguments into the public fields.
 * @Keep keeps the class and its members through code shrinking.
 */
package com.sankuai.meituan.video.persona.network;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class VideoPersonaConfigFetchRequestBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1508664099758560964L);
    }

    /**
     * Argument order is scene, source, socName, deviceType, priority, which differs from the field
     * order below. FetchConfigTask passes "vod" as scene and an empty string as priority.
     */
    public VideoPersonaConfigFetchRequestBean(String scene, String source, String socName, String deviceType, String priority) {
        Object[] objArr = {scene, source, socName, deviceType, priority};
        ChangeQuickRedirect changeQuickRedirect = VideoPersonaConfigFetchRequestBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3535069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3535069);
            return;
        }
        this.scene = scene;
        this.priority = priority;
        this.deviceType = deviceType;
        this.socName = socName;
        this.source = source;
    }

    @SerializedName("scene")
    public String scene;
    @SerializedName("priority")
    public String priority;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("socName")
    public String socName;
    @SerializedName("source")
    public String source;
}
