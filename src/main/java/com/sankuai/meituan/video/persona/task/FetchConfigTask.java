/*
 * Task step that asks the server for a hardware decode config for this device and stores it. When
 * PersonaManager reports fetching enabled, execute builds a fetch body from the source, SoC name
 * and device type. It sends the body through PersonaService.fetchConfig, and the callback parses
 * the reply's deviceInfo payload into a PersonaConfigHWDecodeModel for PersonaConfigStore.
 * complete is called from both callback methods, so the host learns of completion only after the
 * network round trip.
 */
package com.sankuai.meituan.video.persona.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaConfigStore;
import com.sankuai.meituan.video.persona.PersonaDeviceInfo;
import com.sankuai.meituan.video.persona.PersonaHost;
import com.sankuai.meituan.video.persona.PersonaJson;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.network.PersonaService;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigFetchRequestBean;
import com.sankuai.meituan.video.persona.network.VideoPersonaResponseBean;

public class FetchConfigTask extends PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4243758420076023586L);
    }

    public FetchConfigTask(PersonaHost host) {
        super(host);
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = FetchConfigTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9867210)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9867210);
        }
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = FetchConfigTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4340667)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4340667);
            return;
        }
        // With fetching disabled, the task finishes at once without any request.
        if (!PersonaManager.getInstance().isFetchEnabled()) {
            complete();
            return;
        }

        // Scene is fixed to "vod" and priority is sent empty. Source comes from PersonaManager,
        // while socName and deviceType come from PersonaDeviceInfo.
        VideoPersonaConfigFetchRequestBean body = new VideoPersonaConfigFetchRequestBean(
                "vod",
                PersonaManager.getInstance().getSource(),
                PersonaDeviceInfo.getSocName(PersonaHost.getInstance().getContext()),
                PersonaDeviceInfo.getDeviceType(),
                ""
        );
        PersonaService.fetchConfig(body, new Callback<VideoPersonaResponseBean>() {
            @Override
            public void onFailure(Call<VideoPersonaResponseBean> call, Throwable t) {
                // A transport failure stores nothing, so any config already held by
                // PersonaConfigStore stays as it was.
                Log.d("TAG", "onFailure: " + t.toString());
                complete();
            }

            @Override
            public void onResponse(Call<VideoPersonaResponseBean> call, Response<VideoPersonaResponseBean> response) {
                Log.d("TAG", "onResponse: " + response);
                try {
                    // body may be null, and data, deviceInfo or payload may be missing.
                    // Dereferencing any of them throws inside the try, which is logged, and the
                    // finally block still completes the task.
                    VideoPersonaResponseBean body = response.body();
                    String configPayload = body.data.deviceInfo.payload;
                    // The payload is a JSON string nested inside the reply, so it is parsed a
                    // second time with the shared Gson instance. A null payload makes fromJson
                    // return null.
                    PersonaConfigHWDecodeModel config = PersonaJson.gson.fromJson(configPayload, PersonaConfigHWDecodeModel.class);
                    // Only a parsed model whose config field is non-null replaces the stored one;
                    // otherwise the store is left untouched.
                    if (config != null && config.config != null) {
                        PersonaConfigStore.getInstance().updateConfig(config);
                    }
                } catch (Exception e) {
                    Log.d("PersonaFetchTask", "onResponse: error cause by " + e.toString());
                } finally {
                    // finally makes each response end in exactly one complete call, whether the
                    // update succeeded, was skipped or threw.
                    complete();
                }
            }
        });
    }
}
