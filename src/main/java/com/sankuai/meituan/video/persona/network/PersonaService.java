/*
 * Static entry points that send persona config requests through the shared PersonaApi service.
 * fetchConfig posts a fetch body and passes the server's reply to the caller's callback.
 * uploadConfig posts an upload body and only logs the outcome. Both enqueue asynchronously, so
 * they return before any reply arrives. Exceptions raised while getting the service or enqueuing
 * are caught and logged rather than thrown.
 */
package com.sankuai.meituan.video.persona.network;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Callback;

public class PersonaService {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1891896493478171249L);
    }

    public static void fetchConfig(VideoPersonaConfigFetchRequestBean body,
                                   Callback<VideoPersonaResponseBean> callback) {
        Object[] objArr = {body, callback};
        ChangeQuickRedirect changeQuickRedirect = PersonaService.changeQuickRedirect;
        // When a patch redirect is registered, it takes over the whole call, so neither the
        // request nor the callback runs from this method.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7731685)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7731685);
            return;
        }
        // If anything in this chain throws before enqueue accepts the call, only the log line
        // below runs. The caller's callback then gets neither onResponse nor onFailure.
        try {
            PersonaApi.getInstance()
                    .getService()
                    .getPersonaConfig(body)
                    .enqueue(callback);
        } catch (Exception ignore) {
            Log.d("PersonaServiceUtil", "postPersonaFetch: ");
        }
    }

    public static void uploadConfig(VideoPersonaConfigUploadRequestBean body) {
        Object[] objArr = {body};
        ChangeQuickRedirect changeQuickRedirect = PersonaService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8682885)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8682885);
            return;
        }
        try {
            PersonaApi.getInstance()
                    .getService()
                    .postPersonaConfigUpload(body)
                    .enqueue(new Callback<VideoPersonaResponseBean>() {
                        @Override
                        public void onFailure(Call<VideoPersonaResponseBean> call, Throwable t) {
                            Log.d("PersonaServiceUtil", "onFailure: " + t.toString());
                        }

                        @Override
                        public void onResponse(Call<VideoPersonaResponseBean> call, Response<VideoPersonaResponseBean> response) {
                            Log.d("PersonaServiceUtil", "onResponse: " + response);
                        }
                    });
        } catch (Exception ignore) {
            // The caught exception itself is not logged, only the method tag.
            Log.d("PersonaServiceUtil", "postPersonaUpload: ");
        }
    }

}
