/*
 * Captures one Activity as a page description: an id from its hashCode, the URL from its launch
 * intent, and, for an MRNBaseActivity, the biz, entry, component and rootTag read from its scene
 * delegate. The Activity is held only through a WeakReference, so getActivity returns null once it
 * has been collected. toJson and toWritableMap expose the same seven keys in two formats, and
 * equals treats records with the same pageId as the same page.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decimal string of the activity's hashCode; null only for a record built from a null
     * activity.
     */
    public String pageId;
    public WeakReference<Activity> activityRef;
    public String url; // 打开页面使用的 url，可能为 null
    public boolean isMrn; // 是否是 mrn 页面
    public String biz; // mrn 业务名称，可能为 null
    public String component; // mrn 组件名称，可能为 null
    public String entry; // mrn 入口，可能为 null
    public int rootTag; // mrn 页面 rootTag，取不到时为 -1

    /**
     * Every value is read once here, so later changes to the activity's intent or load state are
     * not reflected in the record.
     */
    public PageRecord(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1914304)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1914304);
            return;
        }
        // A null activity yields an empty record, and because TextUtils.equals treats two nulls as
        // equal, any two such records are equal.
        if (activity == null) {
            pageId = null;
            activityRef = null;
            url = null;
            isMrn = false;
            biz = null;
            entry = null;
            component = null;
            rootTag = -1;
            return;
        }
        activityRef = new WeakReference<>(activity);
        pageId = String.valueOf(activity.hashCode());
        isMrn = activity instanceof MRNBaseActivity;
        Intent intent = activity.getIntent();
        url = intent == null ? null : intent.getDataString();
        // These locals keep their defaults of null and -1 unless the activity is MRN and has a
        // scene delegate; the three strings also need a LoadAction, while rootTag is read even
        // when the LoadAction is null.
        String biz = null;
        String entry = null;
        String component = null;
        int rootTag = -1;
        if (isMrn) {
            MRNSceneCompatDelegate mrnSceneCompatDelegate = ((MRNBaseActivity) activity).getSceneDelegate();
            if (mrnSceneCompatDelegate != null) {
                LoadAction action = mrnSceneCompatDelegate.getLoadAction();
                if (action != null) {
                    biz = action.getBiz();
                    entry = action.getEntry();
                    component = action.getComponent();
                }

                rootTag = mrnSceneCompatDelegate.getRootTag();
            }
        }
        this.biz = biz;
        this.entry = entry;
        this.component = component;
        this.rootTag = rootTag;
    }


    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4975353)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4975353);
        }
        // Null when no reference was stored or when the activity has already been garbage
        // collected.
        return activityRef == null ? null : activityRef.get();
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 467786)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 467786);
        }
        // JSONObject.put with a null value removes the key, so a null url, biz, entry or component
        // is absent from the result rather than stored as null; rootTag is always present.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", pageId);
            obj.put("type", isMrn ? "MRN" : "native");
            obj.put("url", url);
            obj.put("biz", biz);
            obj.put("entry", entry);
            obj.put("component", component);
            obj.put("rootTag", rootTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public WritableMap toWritableMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16507229)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16507229);
        }

        WritableMap map = Arguments.createMap();
        map.putString("id", pageId);
        map.putString("type", isMrn ? "MRN" : "native");
        map.putString("url", url);
        map.putString("biz", biz);
        map.putString("entry", entry);
        map.putString("component", component);
        map.putInt("rootTag", rootTag);
        return map;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 3963350)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 3963350);
        }

        if (obj == this) {
            return true;
        } else if (obj instanceof PageRecord) {
            // Only pageId is compared, so two records built at different times for the same
            // activity are equal; this is what lets PageStack.finishAbove find a record with
            // lastIndexOf.
            return TextUtils.equals(pageId, ((PageRecord) obj).pageId);
        }
        return false;
    }
}
