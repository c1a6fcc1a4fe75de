/*
 * Handles the msc calls that open another mini-program or leave the current one.
 * navigateToMiniProgram checks appId, finds the top container and starts a new MSCActivity from it
 * with the app id and optional target path as extras. navigateBackMiniProgram finishes every
 * container the runtime's container manager lists. Both use topContainer, which sends a system
 * error itself when no runtime, manager or top container exists.
 */
package com.meituan.msc.modules.api.msi.navigation;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

/** Opening another mini-program (in a container of its own) and going back from it. */
@MsiApiEnv(name = "msc")
public class MiniProgramApi extends MSCApi {

    public static Class getApiClass() {
        return MiniProgramApi.class;
    }

    @MsiSupport
    public static class NavigateToMiniProgramParam {
        public String appId;
        public String path;
    }

    /**
     * Returns null after sending onError, so callers return without reporting again.
     */
    private MSCActivity topContainer(MsiContext context) {
        ContainerManager manager = getRuntime() == null ? null : getRuntime().getContainerManager();
        MSCActivity top = manager == null ? null : manager.getTopContainer();
        if (top == null) {
            context.onError("no container", ApiErrors.systemError(800000500));
        }
        return top;
    }

    @MsiApiMethod(name = "navigateToMiniProgram", request = NavigateToMiniProgramParam.class, onUiThread = true)
    public void navigateToMiniProgram(NavigateToMiniProgramParam param, MsiContext context) {
        // appId is checked before the container lookup, so a missing appId gives an API error even
        // when no container exists.
        if (param == null || TextUtils.isEmpty(param.appId)) {
            context.onError("appId is empty", ApiErrors.apiError(800000605));
            return;
        }
        MSCActivity top = topContainer(context);
        if (top == null) {
            return;
        }
        Intent intent = new Intent(top, MSCActivity.class);
        intent.putExtra(MSCActivity.EXTRA_APP_ID, param.appId);
        // An empty path is left out of the intent rather than sent as an empty extra.
        if (!TextUtils.isEmpty(param.path)) {
            intent.putExtra(MSCActivity.EXTRA_TARGET_PATH, param.path);
        }
        top.startActivity(intent);
        context.onSuccess(null);
    }

    /** Closes this mini-program's containers, back to whatever opened it. */
    @MsiApiMethod(name = "navigateBackMiniProgram", onUiThread = true)
    public void navigateBackMiniProgram(MsiContext context) {
        if (topContainer(context) == null) {
            return;
        }
        // getRuntime() is non-null here because topContainer just found a container through it.
        for (MSCActivity container : getRuntime().getContainerManager().getContainers()) {
            container.finish();
        }
        context.onSuccess(null);
    }
}
