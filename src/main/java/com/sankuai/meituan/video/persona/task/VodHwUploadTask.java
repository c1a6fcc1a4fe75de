/*
 * Task step that reads hardware decode settings stored as a JSON map in a private
 * shared-preferences file and uploads them with source "ks". When ksEnableAdd is on, it parses the
 * KEY_SDK_CONFIG_MAP string. It takes vodHWCodecConfig from the ksvodplayer entry's config object
 * and benchmarkHwConfig from the ksliveplayer entry's config object. Each is converted into its
 * PersonaConfigHWDecodeModel part, and the combined model is posted through
 * PersonaService.uploadConfig. complete runs once whether the upload is sent, skipped or fails
 * inside the try.
 */
package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaDeviceInfo;
import com.sankuai.meituan.video.persona.PersonaHost;
import com.sankuai.meituan.video.persona.PersonaJson;
import com.sankuai.meituan.video.persona.PersonaSwitches;
import com.sankuai.meituan.video.persona.network.PersonaService;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigUploadRequestBean;

import java.util.Objects;

import org.json.JSONObject;

public class VodHwUploadTask extends PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2672606950297241294L);
    }
    public VodHwUploadTask(PersonaHost host) {
        super(host);
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = VodHwUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14858001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14858001);
        }
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = VodHwUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1338264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1338264);
            return;
        }
        if (!PersonaSwitches.ksEnableAdd) {
            complete();
            return;
        }

        Context context = PersonaHost.getInstance().getContext();
        try {
            // An absent key yields the default empty string, which the check below treats the same
            // as an empty stored value.
            String sdkConfigMapPref = context.getSharedPreferences("azeroth.xml", Context.MODE_PRIVATE).getString("KEY_SDK_CONFIG_MAP", "");
            // With no stored config there is nothing to upload, so the task completes here.
            if (TextUtils.isEmpty(sdkConfigMapPref)) {
                complete();
                return;
            }
            JSONObject allConfig = new JSONObject(sdkConfigMapPref);
            // Each player entry is itself a JSON string inside the map, so it is parsed with a new
            // JSONObject. A missing entry gives an empty string, and the JSONObject constructor
            // throws on it.
            JSONObject ksVodPlayerAllConfig = new JSONObject(allConfig.optString("ksvodplayer"));
            // requireNonNull turns a missing config object into a NullPointerException, which the
            // catch below absorbs like the JSON errors, so nothing is uploaded.
            JSONObject ksVodPlayerConfig = Objects.requireNonNull(ksVodPlayerAllConfig.optJSONObject("config"));
            // A missing vodHWCodecConfig gives an empty string. Gson returns null for empty input,
            // so the model is then built with a null VOD part rather than failing.
            String vodHwPlayerConfigString = ksVodPlayerConfig.optString("vodHWCodecConfig", "");
            JSONObject ksLivePlayerAllConfig = new JSONObject(allConfig.optString("ksliveplayer"));
            JSONObject ksLivePlayerConfig = Objects.requireNonNull(ksLivePlayerAllConfig.optJSONObject("config"));
            String liveHwPlayerConfigString = ksLivePlayerConfig.optString("benchmarkHwConfig", "");

            // The two extracted strings are decoded into typed parts here and then re-serialized
            // together as one model for the body's data field.
            PersonaConfigHWDecodeModel.VodHwPlayerConfig vodHwPlayerConfig = PersonaJson.gson.fromJson(vodHwPlayerConfigString, PersonaConfigHWDecodeModel.VodHwPlayerConfig.class);
            PersonaConfigHWDecodeModel.LiveHwPlayerConfig liveHwPlayerConfig = PersonaJson.gson.fromJson(liveHwPlayerConfigString, PersonaConfigHWDecodeModel.LiveHwPlayerConfig.class);
            PersonaConfigHWDecodeModel model = new PersonaConfigHWDecodeModel(vodHwPlayerConfig, liveHwPlayerConfig);
            VideoPersonaConfigUploadRequestBean body = new VideoPersonaConfigUploadRequestBean(
                    "vod",
                    "ks",
                    PersonaDeviceInfo.getSocName(context),
                    PersonaDeviceInfo.getDeviceType(),
                    PersonaJson.gson.toJson(model)
            );
            // The request is only enqueued; PersonaService logs the reply and this task never sees
            // it.
            PersonaService.uploadConfig(body);
        } catch (Exception ignore) {
        }
        // Reached after a sent upload or after any exception inside the try, so the host is told
        // exactly once in both cases.
        complete();
    }

}
