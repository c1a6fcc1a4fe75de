/*
 * Listens for first-frame render end and, when the remote point-info switch is on, writes the page
 * name and end time as JSON under the "ffp_end" key of the "ffp" storage. It writes on the calling
 * thread, unlike the start publisher, which defers its write.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.StorageManager;

public class MSIEndPublisher implements FFPRenderEndListener {

    static {
        PaladinFacade.recordId(2761105906152880865L);
    }

    @Override
    public void onFFPRenderEnd(@NonNull FFPRenderEndListener.FFPRenderEndInfo endEvent) {
        Logger.getInstance().trace("MSIEndPublisher.onFFPRenderEnd ", endEvent);
        // The remote switch is checked before the null check.
        if (!RemoteConfig.instance.isFfpPointInfoEnabled() || endEvent == null) {
            return;
        }
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page_name", endEvent.getPageName());
        jsonObject.addProperty("end_time", endEvent.getEndTime());
        StorageManager.put("ffp_end", "ffp", jsonObject);
    }
}
