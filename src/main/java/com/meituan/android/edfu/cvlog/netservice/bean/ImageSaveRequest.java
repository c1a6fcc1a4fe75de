/*
 * Holds six string fields describing an image-save request. Each field has a getter and setter
 * that only read or write it. The fields are also public, so direct access and the accessors share
 * the same state. Nothing checks values, so any field may stay null. The @Keep annotation stops
 * code shrinking from removing the class.
 */
package com.meituan.android.edfu.cvlog.netservice.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ImageSaveRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    public String group_id;
    public String meta;
    public String project_id;
    public String session_id;
    public String status;

    static {
        // Runs once when the class loads, passing a fixed id to PaladinFacade.
        PaladinFacade.recordId(8662412904996742332L);
    }

    public String getContent() {
        return content;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getMeta() {
        return meta;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }



}
