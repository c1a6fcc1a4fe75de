/*
 * Carries the A/B switches parsed from the Horn config, along with the defaults that apply when a
 * field is missing from the payload. The no-argument constructor turns both offline checks on and
 * starts with an empty bundle list. Because Gson uses such a constructor when one is present,
 * absent JSON keys keep these values, while the other booleans default to false. HornConfigManager
 * reads the switches through the getters.
 */
package com.meituan.android.recce.abtest;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RecceABTestHornBean implements Serializable {
    /**
     * Like isReportEventBridgeAsync, this field has no SerializedName, so Gson matches it under
     * its own field name.
     */
    public boolean enabled;
    public static final long serialVersionUID = 3936080528381000659L;
    /**
     * Returned by HornConfigManager.shouldRunOnUiThread whenever no config or no bundle list is
     * available.
     */
    public static final boolean DEFAULT_HOST_UI_THREAD = true;
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("disable_preset_offline")
    public boolean disablePresetOffline;
    @SerializedName("check_recce_offline_hash")
    public boolean checkRecceOfflineHash;
    @SerializedName("check_recce_offline_compatible")
    public boolean checkRecceOfflineCompatible;
    @SerializedName("non_ui_thread_bundles")
    public List<String> nonUiThreadBundles;
    @SerializedName("is_report_event_bridge_async")
    public boolean isReportEventBridgeAsync;

    static {
        PaladinFacade.recordId(2448596279355682251L);
    }

    public RecceABTestHornBean() {
        if (!PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7412738)) {
            checkRecceOfflineHash = true;
            checkRecceOfflineCompatible = true;
            nonUiThreadBundles = new ArrayList<>();
        } else {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7412738);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDisablePresetOffline() {
        return disablePresetOffline;
    }

    public void setDisablePresetOffline(boolean disablePresetOffline) {
        this.disablePresetOffline = disablePresetOffline;
    }

    public boolean isCheckRecceOfflineHash() {
        return checkRecceOfflineHash;
    }

    public void setCheckRecceOfflineHash(boolean checkRecceOfflineHash) {
        this.checkRecceOfflineHash = checkRecceOfflineHash;
    }

    public boolean isCheckRecceOfflineCompatible() {
        return checkRecceOfflineCompatible;
    }

    public void setCheckRecceOfflineCompatible(boolean checkRecceOfflineCompatible) {
        this.checkRecceOfflineCompatible = checkRecceOfflineCompatible;
    }

    public List<String> getNonUiThreadBundles() {
        return nonUiThreadBundles;
    }

    public void setNonUiThreadBundles(List<String> nonUiThreadBundles) {
        this.nonUiThreadBundles = nonUiThreadBundles;
    }

    public boolean isReportEventBridgeAsync() {
        return isReportEventBridgeAsync;
    }

    public void setReportEventBridgeAsync(boolean reportEventBridgeAsync) {
        isReportEventBridgeAsync = reportEventBridgeAsync;
    }
}
