/*
 * Holds a JSON-mapped scanner support config and decides whether the current device may use it.
 * Support needs the enabled flag, a manufacturer match against supportDeviceList, and a device API
 * level at or above minApiLevel. The Gson names map the JSON keys. When Gson builds the object
 * through the no-arg constructor, the constructor defaults remain for any key the JSON leaves out.
 */
package com.rentenia.android.pdascan.library.bean;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.rentenia.android.pdascan.library.bean
 */
public class DeviceConfig {
    /**
     * When a patch redirect is set here, each guarded method below hands its call to PatchProxy
     * and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否支持
     */
    @SerializedName("enable")
    public boolean enabled;

    /**
     * 支持的设备列表
     */
    @SerializedName("supportDeviceList")
    public List<String> supportDeviceList;

    /**
     * 最低的安卓API level
     */
    @SerializedName("minAndroidApiLevel")
    public int minApiLevel;

    static {
        PaladinFacade.recordId(-1619819006756680936L);
    }

    public DeviceConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6121742)) {
            PatchProxy.accessDispatch(args, this, redirect, 6121742);
            return;
        }
        // Defaults are disabled, an empty list and API 21. With the empty list,
        // isManufacturerSupported returns false until entries are added.
        this.enabled = false;
        this.supportDeviceList = new ArrayList<>();
        this.minApiLevel = 21;
    }

    public final boolean isManufacturerSupported() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16239331)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 16239331);
        }
        // An entry matches if it is "*", if it equals the manufacturer ignoring case, or if it is
        // a case-sensitive substring of it. For manufacturer "ABC-PDA", entry "abc-pda" matches
        // ignoring case and "ABC" matches by contains, but "abc" does not match.
        String manufacturer = Build.MANUFACTURER;
        // An empty manufacturer, or a null or empty list, yields false.
        if (!TextUtils.isEmpty(manufacturer) && supportDeviceList != null && !supportDeviceList.isEmpty()) {
            for (String device : supportDeviceList) {
                if ("*".equals(device)
                        || manufacturer.equalsIgnoreCase(device)
                        || manufacturer.contains(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isApiLevelSupported() {
        // Equal counts as supported: with minApiLevel 21, a device on API 21 passes and one on API
        // 19 fails.
        return minApiLevel <= Build.VERSION.SDK_INT;
    }

    public boolean isSupported() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5506102)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 5506102);
        }
        // Because of short-circuit order, the manufacturer scan and the API check run only when
        // enabled is true.
        return enabled && isManufacturerSupported() && isApiLevelSupported();
    }
}
