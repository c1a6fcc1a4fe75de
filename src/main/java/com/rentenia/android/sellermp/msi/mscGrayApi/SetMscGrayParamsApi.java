/*
 * Takes gray parameters from the custom API call setMscGrayParams, copies them into the update
 * library's bean type, applies them, triggers a batch update check and persists them as JSON.
 * loadMscGrayParams reads the same storage key back and converts the entries again, so parameters
 * saved earlier can be reapplied later. Both static methods open the same storage space and key,
 * which is the only state they share.
 */
package com.rentenia.android.sellermp.msi.mscGrayApi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rentenia.android.logger.KLLogger;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SetMscGrayParamsApi implements IMsiCustomApi {
    static {
        PaladinFacade.recordId(7921214214254702090L);
    }

    @MsiApiMethod(name = "setMscGrayParams", request = MscGrayParams.class, scope = "kl")
    public void setMscGrayParams(MscGrayParams grayParams, ApiContext context) {
        // A null request or null list returns without calling onSuccess, so the caller gets no
        // callback in that case.
        if (grayParams == null) {
            return;
        }
        if (grayParams.grayParams == null) {
            return;
        }

        // 更新
        KLLogger.getInstance().debug("setMscGrayParams: {0}", grayParams.grayParams.toString());
        // The imported ExtraParamsBean is the update library's type, not the nested request class
        // of the same simple name; each entry is copied field by field.
        List<ExtraParamsBean> extraParamsList = new ArrayList<>();
        for (MscGrayParams.ExtraParamsBean param : grayParams.grayParams) {
            extraParamsList.add(new ExtraParamsBean(param.key, param.value));
        }
        // The extras are handed to the updater before checkBatchUpdate runs, so the check sees the
        // values just applied.
        com.meituan.msc.modules.update.pkg.PackageUpdater.applyExtraParams(extraParamsList);
        com.meituan.msc.modules.update.pkg.PackageUpdater.checkBatchUpdate();

        // 保存
        saveMscGrayParams(grayParams.grayParams);
        // Success is reported only after applying and saving, with null as the result.
        context.onSuccess(null);
    }

    /**
     * Stores the request-type beans as a JSON array of key/value objects; a null list would be
     * written as the JSON text null.
     */
    public static void saveMscGrayParams(final List<MscGrayParams.ExtraParamsBean> grayParams) {
        Gson gson = new Gson();
        String serializedParams = gson.toJson(grayParams);
        KLLogger.getInstance().debug("saveMscGrayParamsList: {0}", serializedParams);
        // Save and load open the same storage name, mode and key; they must stay identical or
        // saved values will not be found.
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(AppContextHolder.getContext(), "kuailv_seller", 2);
        storageCenter.setString("klmsc_setMscGrayParams", serializedParams);
    }

    /**
     * Returns null when nothing is stored, an empty list when the stored text is malformed or
     * parses to null, and otherwise the entries converted to the library type in stored order.
     */
    public static List<ExtraParamsBean> loadMscGrayParams() {
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(AppContextHolder.getContext(), "kuailv_seller", 2);
        String serializedParams = storageCenter.getString("klmsc_setMscGrayParams", "");
        if (TextUtils.isEmpty(serializedParams)) {
            return null;
        }
        Gson gson = new Gson();
        List<ExtraParamsBean> restoredGrayParams = new ArrayList<>();
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // request beans instead of plain maps.
            Type type = new TypeToken<List<MscGrayParams.ExtraParamsBean>>() {
            }.getType();
            List<MscGrayParams.ExtraParamsBean> parsedList = gson.fromJson(serializedParams, type);
            if (parsedList != null) {
                for (MscGrayParams.ExtraParamsBean param : parsedList) {
                    restoredGrayParams.add(new ExtraParamsBean(param.key, param.value));
                }
                KLLogger.getInstance().debug("getMscGrayParamsList: {0}", restoredGrayParams.toString());
            }
        } catch (JsonSyntaxException e) {
            KLLogger.getInstance().debug("getMscGrayParams error: {0}", e.getMessage());
        }

        return restoredGrayParams;
    }

}
