/*
 * Holds per-user context fields and turns them into a map of named values, together with the
 * device model, OS release, brand and manufacturer from android.os.Build. Both methods start with
 * a PatchProxy check. When it reports a redirect for the method's id, accessDispatch runs instead
 * and the body below is skipped.
 */
package com.rentenia.android.base.klhorn.config;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DeviceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String userId;
    public String cityId;
    public String cityName;
    public String catId;
    public boolean enabled;

    static {
        PaladinFacade.recordId(4440658743204396185L);
    }

    public DeviceConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16148962)) {
            PatchProxy.accessDispatch(args, this, redirect, 16148962);
            return;
        }
        // Empty strings rather than null mark a field as unset for toMap's emptiness checks, and
        // toMap never reads enabled.
        this.userId = "";
        this.cityId = "";
        this.cityName = "";
        this.catId = "";
        this.enabled = false;
    }

    public Map<String, Object> toMap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5713699)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, 5713699);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("deviceModel", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("deviceBrand", Build.BRAND);
        map.put("deviceManufacturer", Build.MANUFACTURER);
        // Each user field is added only when non-empty, so a config with only cityId set yields
        // five entries: the four device keys plus cityId.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            map.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(cityName)) {
            map.put("cityName", cityName);
        }
        if (!TextUtils.isEmpty(catId)) {
            map.put("catId", catId);
        }
        return map;
    }
}
