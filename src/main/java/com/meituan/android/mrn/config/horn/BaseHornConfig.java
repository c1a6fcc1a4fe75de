/*
 * Keeps a typed snapshot of one Horn key, decoded from JSON by Gson into the class given by the
 * subclass. The constructor first restores the last JSON string saved in MRNPreferences and then
 * registers for Horn updates. Each enabled, non-empty update is decoded and saved back under the
 * same key, so the next construction starts from it.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.common.MRNPreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseHornConfig<T> implements HornCallback {
    /**
     * Redirect handle checked by the PatchProxy guard at the top of each method; when a redirect
     * applies, the call is forwarded and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public T data;
    public String hornKey;
    public Class<T> dataClass;

    public BaseHornConfig(@NonNull String key, @NonNull Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{key, clazz}, this, changeQuickRedirect, 866334)) {
            PatchProxy.accessDispatch(new Object[]{key, clazz}, this, changeQuickRedirect, 866334);
            return;
        }
        hornKey = key;
        // dataClass must be set before parseConfigData runs, because Gson decodes into it.
        dataClass = clazz;
        String result = MRNPreferences.getString(AppContextHolder.getContext(), key, "");
        parseConfigData(result);
        // Registering last means data already holds the cached value before updates arrive.
        Horn.register(key, this);
    }

    public final void parseConfigData(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 13982698)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 13982698);
            return;
        }
        FLog.i("[BaseMRNHornConfig@parseHornConfigData]", " result: " + result);
        // Empty input keeps the current data rather than clearing it.
        if (TextUtils.isEmpty(result)) return;
        try {
            data = new Gson().fromJson(result, dataClass);
        } catch (Exception e) {
            // A decoding error is only printed, and data keeps its previous value, which may still
            // be null.
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(boolean enable, String result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 9919126)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 9919126);
            return;
        }
        if (!enable) return;
        if (TextUtils.isEmpty(result)) return;
        parseConfigData(result);
        // The raw string is saved, not the decoded object, and the constructor reads it back on
        // the next start.
        MRNPreferences.putString(AppContextHolder.getContext(), hornKey, result);
    }

    public T getData() {
        return data;
    }
}
