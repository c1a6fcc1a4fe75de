/*
 * Top-level offline switch plus a map from key to RecceOfflineHornBusinessBean, read through Gson;
 * enable maps to the key enable by its field name and offlineInfo to offline_info.
 */
package com.meituan.android.recce.offline;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class RecceOfflineHornConfig implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -4611090951127182062L;

    static {
        PaladinFacade.recordId(-2660281664586226852L);
    }

    /**
     * 开关
     */
    public boolean enable;

    /**
     * 各 bundle 的配置
     */
    @SerializedName("offline_info")
    public HashMap<String, RecceOfflineHornBusinessBean> offlineInfo;

    /**
     * Returns the stored map itself, and setOfflineInfo stores the map it is given without copying
     * it.
     */
    public HashMap<String, RecceOfflineHornBusinessBean> getOfflineInfo() {
        return offlineInfo;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOfflineInfo(HashMap<String, RecceOfflineHornBusinessBean> businessBeanMap) {
        this.offlineInfo = businessBeanMap;
    }
}
