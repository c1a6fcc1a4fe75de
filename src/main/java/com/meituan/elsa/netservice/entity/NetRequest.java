/*
 * Request body with public fields; only module has a setter, and toString prints just the routing
 * fields.
 */
package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

import java.util.List;

/** Body of an effect-server request: the project and group, the ability module, and for image processing the photo. */
@Keep
public class NetRequest {
    public String projectId;
    public String groupId;
    public String module;
    public List<String> modules;
    /** JPEG bytes, Base64 encoded. */
    public String image;
    /**
     * Every request carries platform "android" unless a caller overwrites the field.
     */
    public String platform = "android";
    public String appVersion;
    public String uuid;

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public String toString() {
        // image, platform, appVersion and uuid are left out, so a logged request never carries the
        // Base64 photo.
        return "NetRequest{projectId=" + projectId + ", groupId=" + groupId + ", module=" + module + ", modules=" + modules + "}";
    }
}
