/*
 * Builds NetRequest bodies for the effect server. The three-argument form sets the project, the
 * group and the app's version name. The image form calls it first, then adds the Base64 photo and
 * the module list.
 */
package com.meituan.elsa.netservice;

import android.content.Context;
import android.util.Base64;

import com.meituan.elsa.netservice.entity.NetRequest;

import java.util.List;

/** Builds effect-server requests. */
public class ParamUtils {
    public static NetRequest createRequest(Context context, String projectId, String groupId) {
        NetRequest request = new NetRequest();
        request.projectId = projectId;
        request.groupId = groupId;
        // A null context, or a failed package lookup, leaves appVersion null instead of failing
        // the request.
        if (context != null) {
            try {
                request.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
        }
        return request;
    }

    /** A request to process the JPEG image with the given modules. */
    public static NetRequest createRequest(Context context, String projectId, String groupId, byte[] image, List<String> modules) {
        NetRequest request = createRequest(context, projectId, groupId);
        request.image = Base64.encodeToString(image, Base64.NO_WRAP);
        request.modules = modules;
        return request;
    }
}
