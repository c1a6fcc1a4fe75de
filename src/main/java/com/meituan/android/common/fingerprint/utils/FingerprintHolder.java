/*
 * Keeps one shared holder for the fingerprint list, the fingerprint info group and the extra info
 * group. The instance is made lazily by getInstance, and its three fields start null until their
 * setters fill them. Manufacturer, model, status and error list are static and shared by every
 * caller. They start at "unknown", 0 and an empty list, and nothing here changes them.
 */
package com.meituan.android.common.fingerprint.utils;

import android.content.Context;

import com.meituan.android.common.fingerprint.info.ItemGroup;
import com.meituan.android.common.fingerprint.info.NameValue;
import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 指纹信息的缓存类
 * 保存指纹数据和扩展数据,
 * 指纹更新状态、指纹更新前的错误信息,
 * 获取方法:
 * FingerprintHolder.getInstance(context).getFingerprintInfo()
 * FingerprintHolder.getInstance(context).getExtraInfo()
 * FingerprintHolder.getInstance(context).getFingerItems()
 * FingerprintHolder.getStatus()
 */

public class FingerprintHolder {

    static {
        PaladinFacade.recordId(-3193934127712875530L);
    }

    public List<NameValue> fingerItems;
    public ItemGroup fingerprintInfo;
    public ItemGroup extraInfo;

    public static String manufacturer = "unknown";
    public static String model = "unknown";
    public static int status = 0;
    public static List<String> errors = new ArrayList<>();

    /**
     * Volatile, so the double-checked creation in getInstance never hands out a half-built holder.
     */
    public static volatile FingerprintHolder instance = null;

    /**
     * The context is not stored or read; all groups start null.
     */
    public FingerprintHolder(Context context) {
        fingerItems = null;
        fingerprintInfo = null;
        extraInfo = null;
    }

    /**
     * Has no body, so calling it changes nothing; getInstance alone creates the holder.
     */
    public static synchronized void init(final Context context) {

    }

    public static FingerprintHolder getInstance(Context context) {

        // The outer check avoids locking once the holder exists; the inner check keeps two racing
        // threads from each making one.
        if (instance == null) {
            synchronized (FingerprintHolder.class) {
                if (instance == null) {
                    instance = new FingerprintHolder(context);
                }
            }
        }
        return instance;
    }

    public List<NameValue> getFingerItems() {
        // May be null until setFingerItems has been called.
        return fingerItems;
    }

    public static int getStatus() {
        return status;
    }

    public ItemGroup getFingerprintInfo() {
        return fingerprintInfo;
    }

    public ItemGroup getExtraInfo() {
        return extraInfo;
    }

    public static String getManufacturer() {
        return manufacturer;
    }

    public static String getModel() {
        return model;
    }

    public void setFingerItems(List<NameValue> blurInfo) {
        // Stores the caller's list itself, so later changes to that list show up here.
        this.fingerItems = blurInfo;
    }

    public void setFingerprintInfo(ItemGroup fingerprintInfo) {
        this.fingerprintInfo = fingerprintInfo;
    }

    public void setExtraInfo(ItemGroup extraInfo) {
        this.extraInfo = extraInfo;
    }


}
