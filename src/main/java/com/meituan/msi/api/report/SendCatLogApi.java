/*
 * Sends one custom metric through a newly built MetricMonitorService. It checks the configured app
 * id and rejects a request with neither tags nor values. It then copies the request's tags and
 * value lists onto the service, adds device and container tags plus optional extra text, and
 * sends. A tag whose value is "$" is filled from the container params of the same name.
 */
package com.meituan.msi.api.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.UuidProvider;
import com.meituan.msi.util.DeviceUtils;
import com.meituan.msi.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;

public class SendCatLogApi implements IMsiApi {

    /**
     * Adds tags for platform, app and OS versions, model, build type, network type, device level
     * and container version. They are added after the request's own tags.
     */
    public final void addCommonTags(MetricMonitorService monitorService, ContainerInfo containerInfo, String token) {
        Context context = MsiEnvironment.getContext();

        monitorService.addTags("platform", "android");
        monitorService.addTags("app_version", DeviceUtils.getAppVersionName(context));
        monitorService.addTags("system_version", Build.VERSION.RELEASE);

        monitorService.addTags("model", Build.MODEL);

        String buildType = DeviceUtils.isDebugMode(context) ? "debug" : "release";
        monitorService.addTags("buildType", buildType);

        // The network type name is taken from the first element of the pair that
        // NetworkUtils.getNetworkInfo returns, looked up with the caller's scene token.
        monitorService.addTags("network_type", NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkInfo(context, token, false).first));

        monitorService.addTags("deviceLevel", String.valueOf(DeviceUtils.getDeviceLevel(context)));

        monitorService.addTags("container_version", containerInfo.version);
    }

    @MsiApiMethod(name = "sendCatLog", request = CatParam.class)
    public void sendCatLog(CatParam catParam, MsiContext msiContext) {
        int envAppId = MsiEnvironment.getAppId();
        // An app id of -1 means none was set, so the call fails with code 400 before any service
        // is built.
        if (envAppId == -1) {
            msiContext.onError(400, "not set catAppId", ApiErrors.fromCode(20001));
            return;
        }

        UuidProvider uuidProvider = MsiEnvironment.getUuidProvider();
        // The service is created before the parameters are checked, so an empty request builds one
        // but never sends it.
        MetricMonitorService monitorService = new MetricMonitorService(envAppId, MsiEnvironment.getContext(), uuidProvider.getUUID());

        // Tags alone or values alone are enough; only a request with neither is rejected.
        if (catParam.tags == null && catParam.values == null) {
            msiContext.onError(400, "param is empty", ApiErrors.fromCode(29999));
            return;
        }

        ContainerInfo containerInfo = msiContext.getContainerInfo();

        if (catParam.tags != null) {
            Map<String, Object> params = containerInfo.getParams();
            for (Map.Entry<String, String> entry : catParam.tags.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // "$" takes the value of the same key from the container params
                if ("$".equals(value)) {
                    // For example, tag {"bizId": "$"} with container param bizId=12 sends "12",
                    // and a param that is absent sends an empty value.
                    Object val = params.get(key);
                    if (val == null) {
                        value = "";
                    } else {
                        value = String.valueOf(val);
                    }
                }
                monitorService.addTags(key, value);
            }
        }
        if (catParam.values != null) {
            for (Map.Entry<String, ArrayList<Float>> entry : catParam.values.entrySet()) {
                // Each metric name carries its list of float samples, which is passed on
                // unchanged.
                monitorService.addValues(entry.getKey(), entry.getValue());
            }
        }

        MtPrivacyParam privacyParam = catParam._mt;
        // A request without _mt uses an empty scene token.
        String token = privacyParam != null ? privacyParam.sceneToken : "";

        addCommonTags(monitorService, containerInfo, token);

        //extra
        if (!TextUtils.isEmpty(catParam.extra)) {
            monitorService.addExtra(catParam.extra);
        }

        // Sending comes last so that every tag, value and extra is on the service first.
        monitorService.send();
        msiContext.onSuccess(null);
    }
}
