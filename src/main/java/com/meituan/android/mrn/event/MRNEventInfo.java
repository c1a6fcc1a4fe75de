/*
 * Plain holder for the parameters sent with a lifecycle notification: activity, key code and key
 * event, configuration, saved state, entry URI, bundle name, page id and scene id. Fields are
 * public and are set directly by whoever fires the event. The constructor starts pageId and
 * sceneId at -1, so an id that was never set reads as -1 rather than 0.
 */
package com.meituan.android.mrn.event;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于封装生命周期相关的一些参数
 */
public class MRNEventInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public int keyCode;
    public KeyEvent keyEvent;
    public Configuration configuration;
    public Bundle savedState;
    public String enterUri;

    /**
     * MRN 页面对应的 PageId
     */
    public int pageId;

    /**
     * MRN 场景对应的 SceneId
     */
    public int sceneId;

    public String bundleName;

    public MRNEventInfo() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNEventInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4991658)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4991658);
            return;
        }
        pageId = -1;
        sceneId = -1;
    }

    @NonNull
    @Override
    public String toString() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNEventInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4655985)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4655985);
        }
        // For example, bundleName "demo", sceneId 3, an unset pageId and no URI append "
        // bundleName:demo sceneId: 3 PageId:-1 enterUri:null" to Object's default text.
        return super.toString() + " bundleName:" + bundleName + " sceneId: " + sceneId + " PageId:" + pageId + " enterUri:" + enterUri;
    }
}
