/*
 * Task step that measures this device's hardware decoders and uploads the result. When mtEnableAdd
 * is on, it queries PersonaCodecs for the maximum instance count and largest supported size for
 * the "video/avc" and "video/hevc" types. It fills a VOD config and a live config from the same
 * numbers and wraps them in a PersonaConfigHWDecodeModel. The model's JSON is posted through
 * PersonaService.uploadConfig with source "mt", and the task completes right after enqueuing,
 * without waiting for a reply.
 */
package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.util.Size;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaCodecs;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaDeviceInfo;
import com.sankuai.meituan.video.persona.PersonaHost;
import com.sankuai.meituan.video.persona.PersonaJson;
import com.sankuai.meituan.video.persona.PersonaSwitches;
import com.sankuai.meituan.video.persona.network.PersonaService;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigUploadRequestBean;

public class HwCapabilityTask extends PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2530408588494218426L);
    }

    public HwCapabilityTask(PersonaHost host) {
        super(host);
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = HwCapabilityTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5104542)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5104542);
        }
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = HwCapabilityTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8602911)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8602911);
            return;
        }
        if (!PersonaSwitches.mtEnableAdd) {
            complete();
            return;
        }
        Context context = PersonaHost.getInstance().getContext();
        // These zero counts and null sizes are starting values only. Any exception from the four
        // queries completes the task and returns before the configs are built.
        int vodAvcCnt = 0;
        int vodHevcCnt = 0;
        Size vodAvcSize = null;
        Size vodHevcSize = null;
        try {
            vodAvcCnt = PersonaCodecs.getMaxInstances("video/avc", false);
            vodHevcCnt = PersonaCodecs.getMaxInstances("video/hevc", false);
            vodAvcSize = PersonaCodecs.getMaxSupportedSize("video/avc", false);
            vodHevcSize = PersonaCodecs.getMaxSupportedSize("video/hevc", false);
        } catch (Exception ignore) {
            complete();
            return;
        }

        PersonaConfigHWDecodeModel.VodHwPlayerConfig vodHwPlayerConfig = new PersonaConfigHWDecodeModel.VodHwPlayerConfig();
        PersonaConfigHWDecodeModel.LiveHwPlayerConfig liveHwPlayerConfig = new PersonaConfigHWDecodeModel.LiveHwPlayerConfig();

        // The instance limit is the larger of the two codec counts. For example, 16 AVC and 8 HEVC
        // instances give vodMaxCnt 16, useVod264Hw 1 and useVod265Hw 1, while 0 HEVC instances
        // would set useVod265Hw to 0.
        vodHwPlayerConfig.vodMaxCnt = Math.max(vodHevcCnt, vodAvcCnt);
        vodHwPlayerConfig.useVod264Hw = vodAvcCnt > 0 ? 1 : 0;
        // Width and height limits come straight from each codec's largest supported size. For
        // example, an AVC size of 3840x2160 gives widthLimit264Hw 3840 and heightLimit264Hw 2160.
        vodHwPlayerConfig.heightLimit264Hw = vodAvcSize.getHeight();
        vodHwPlayerConfig.heightLimit265Hw = vodHevcSize.getHeight();
        vodHwPlayerConfig.useVod265Hw = vodHevcCnt > 0 ? 1 : 0;
        vodHwPlayerConfig.widthLimit264Hw = vodAvcSize.getWidth();
        vodHwPlayerConfig.widthLimit265Hw = vodHevcSize.getWidth();

        // The live config reuses the same measurements as the VOD config; only the count and size
        // limits are set on it here, with no use flags.
        liveHwPlayerConfig.hwMaxCnt = Math.max(vodHevcCnt, vodAvcCnt);
        liveHwPlayerConfig.heightLimit264Hw = vodAvcSize.getHeight();
        liveHwPlayerConfig.heightLimit265Hw = vodHevcSize.getHeight();
        liveHwPlayerConfig.widthLimit264Hw = vodAvcSize.getWidth();
        liveHwPlayerConfig.widthLimit265Hw = vodHevcSize.getWidth();

        PersonaConfigHWDecodeModel model = new PersonaConfigHWDecodeModel(vodHwPlayerConfig, liveHwPlayerConfig);

        // The model is serialized to a JSON string and carried in the body's data field, with
        // scene "vod" and source "mt".
        VideoPersonaConfigUploadRequestBean body = new VideoPersonaConfigUploadRequestBean(
                "vod",
                "mt",
                PersonaDeviceInfo.getSocName(context),
                PersonaDeviceInfo.getDeviceType(),
                PersonaJson.gson.toJson(model)
        );
        // uploadConfig only enqueues the request, so complete runs before the server replies, and
        // upload errors are merely logged.
        PersonaService.uploadConfig(body);

        complete();
    }


}
