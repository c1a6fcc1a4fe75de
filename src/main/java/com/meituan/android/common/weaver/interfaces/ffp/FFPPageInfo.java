/*
 * Parses a raw FFP data map into page timing and identity. It fills in start and end time, the
 * page type, and a page name whose source key depends on that type, and keeps a read-only view of
 * the whole map as extras. All public fields are filled once in the constructor and read through
 * the getters or toString.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;

public class FFPPageInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long startTime;
    public long endTime;
    public String pageType;
    public String pageName;
    public Map<String, Object> extras;

    static {
        PaladinFacade.recordId(947548872157234476L);
    }

    public FFPPageInfo(Map<String, Object> map, long timeCorrectionOffset) {
        // Robust hotfix dispatch
        Object[] args = {map, new Long(timeCorrectionOffset)};
        // A patched constructor replaces everything below, leaving the fields at their defaults
        // unless the patch sets them.
        ChangeQuickRedirect redirect = FFPPageInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1919738)) {
            PatchProxy.accessDispatch(args, this, redirect, 1919738);
            return;
        }
        // A null or empty map leaves every field at its default: times 0, strings null, and extras
        // null rather than an empty map.
        if (map == null || map.isEmpty()) return;
        Object ffpStartTSObj = map.get("ffpStartTS");
        // Only a boxed Long counts; an Integer or String timestamp leaves startTime at 0.
        if (ffpStartTSObj instanceof Long) {
            startTime = (long) ffpStartTSObj;
        }

        // Computed even when no start time was found. For example, startTime 1000 with offset 250
        // gives endTime 1250, while a missing start gives an endTime equal to the offset.
        endTime = startTime + timeCorrectionOffset;

        Object tTypeObj = map.get("tType");
        // The instanceof check keeps pageType non-null, which the String switch below needs.
        if (tTypeObj instanceof String) {
            pageType = (String) tTypeObj;
            switch (pageType) {
                case "native":
                    Object nPage = map.get("nPage");
                    if (nPage instanceof String) {
                        pageName = (String) nPage;
                    }
                    break;
                case "knb":
                case "mrn":
                    Object uri = map.get("pagePath");
                    if (uri instanceof String) {
                        pageName = (String) uri;
                    }
                    break;
                case "msc": {
                    Object appId = map.get("mscAppId");
                    Object path = map.get("pagePath");
                    if (appId instanceof String && path instanceof String) {
                        // For example, appId "a1" and path "pages/index" give "a1/pages/index"; if
                        // either value is missing or not a String, pageName stays null.
                        pageName = appId + "/" + path;
                    }
                    break;
                }
                case "mmp": {
                    Object appId = map.get("mmp_appid");
                    Object path = map.get("pagePath");
                    if (appId instanceof String && path instanceof String) {
                        pageName = appId + "/" + path;
                    }
                    break;
                }
                // Unknown types keep pageType but leave pageName null.
                default:
                    break;
            }
        }
        // This is a read-only view, not a copy, so later changes the caller makes to map still
        // show through extras.
        extras = Collections.unmodifiableMap(map);
    }

    @NonNull
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FFPPageInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15780526)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 15780526);
        }
        return "{" +
                "pageName:" + pageName +
                ", pageType:" + pageType +
                ", startTime:" + startTime +
                ", endTime:" + endTime +
                "}";
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public long getStartTime() {
        return startTime;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }


}
