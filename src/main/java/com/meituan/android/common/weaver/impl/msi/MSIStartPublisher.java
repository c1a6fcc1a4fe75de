/*
 * Listens for first-frame start events and, when the remote point-info switch is on, writes the
 * page name and start time as JSON under "ffp_start" in the "ffp" storage. The write is deferred
 * by the remote-configured delay in milliseconds on one shared single-thread scheduler, so writes
 * run in the order they were scheduled.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartListener;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.StorageManager;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MSIStartPublisher implements FFPStartListener {

    static {
        PaladinFacade.recordId(6401319941861644975L);
    }

    /**
     * Shared by every instance; created on first use in onFFPStart.
     */
    public static ScheduledExecutorService scheduler;

    @Override
    public void onFFPStart(@NonNull FFPStartEvent event) {
        Logger.getInstance().trace("MSIStartPublisher.onStart ", event);
        final RemoteConfig config = RemoteConfig.instance;
        if (!config.isFfpPointInfoEnabled() || event == null) {
            return;
        }
        // Lazily creates the scheduler on the first enabled event.
        if (scheduler == null) {
            scheduler = Jarvis.newSingleThreadScheduledExecutor("msi-publisher");
        }
        // The anonymous Runnable needs a final reference to the event it captures.
        final FFPStartEvent finalEvent = event;
        // The event fields are read when the task runs, after the delay, not when it is scheduled.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("page_name", finalEvent.pageName);
                jsonObject.addProperty("start_time", finalEvent.startTime);
                StorageManager.put("ffp_start", "ffp", jsonObject);
            }
        }, config.getMsiPublishDelay(), TimeUnit.MILLISECONDS);
    }
}
