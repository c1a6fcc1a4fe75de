/*
 * Implements msc page navigation in which each page is its own MSCActivity container. navigateTo,
 * redirectTo and reLaunch share open, which checks the url, finds the top container, starts the
 * intent built by createIntent with the open type as an extra, then finishes no container, the
 * current one, or all listed ones. navigateBack finishes containers from the end of the container
 * manager's list.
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

import java.util.List;

/** Page navigation of the mini-program: each page opens in a container of its own. */
@MsiApiEnv(name = "msc")
public class NavigationApi extends MSCApi {

    @MsiSupport
    public static class NavigateParam {
        public String url;
    }

    @MsiSupport
    public static class NavigateBackParam {
        /**
         * Defaults to 1 when the caller leaves delta out.
         */
        public int delta = 1;
    }

    private MSCActivity topContainer(MsiContext context) {
        ContainerManager manager = getRuntime() == null ? null : getRuntime().getContainerManager();
        MSCActivity top = manager == null ? null : manager.getTopContainer();
        if (top == null) {
            context.onError("no container", ApiErrors.systemError(800000500));
        }
        return top;
    }

    /**
     * finishAll takes precedence over finishCurrent. The new container is always started before
     * any finish, and false is returned only when an error was already sent.
     */
    private boolean open(MsiContext context, NavigateParam param, String openType, boolean finishCurrent, boolean finishAll) {
        if (param == null || TextUtils.isEmpty(param.url)) {
            context.onError("url is empty", ApiErrors.apiError(800000605));
            return false;
        }
        MSCActivity top = topContainer(context);
        if (top == null) {
            return false;
        }
        Intent intent = top.createIntent(param.url, null);
        intent.putExtra(MSCActivity.EXTRA_OPEN_TYPE, openType);
        top.startActivity(intent);
        // reLaunch finishes every container in the manager's list, the top one included.
        if (finishAll) {
            for (MSCActivity container : getRuntime().getContainerManager().getContainers()) {
                container.finish();
            }
        } else if (finishCurrent) {
            top.finish();
        }
        context.onSuccess(null);
        return true;
    }

    @MsiApiMethod(name = "navigateTo", request = NavigateParam.class, onUiThread = true)
    public void navigateTo(NavigateParam param, MsiContext context) {
        open(context, param, "navigateTo", false, false);
    }

    @MsiApiMethod(name = "redirectTo", request = NavigateParam.class, onUiThread = true)
    public void redirectTo(NavigateParam param, MsiContext context) {
        open(context, param, "redirectTo", true, false);
    }

    @MsiApiMethod(name = "reLaunch", request = NavigateParam.class, onUiThread = true)
    public void reLaunch(NavigateParam param, MsiContext context) {
        open(context, param, "reLaunch", false, true);
    }

    /** Closes the top delta containers of the app (at least one). */
    @MsiApiMethod(name = "navigateBack", request = NavigateBackParam.class, onUiThread = true)
    public void navigateBack(NavigateBackParam param, MsiContext context) {
        if (topContainer(context) == null) {
            return;
        }
        // No param, or a delta of zero or less, still closes one container.
        int delta = param == null || param.delta < 1 ? 1 : param.delta;
        List<MSCActivity> containers = getRuntime().getContainerManager().getContainers();
        // Walks from the end of the list, finishing at most delta containers; example: 3
        // containers and delta 5 finishes all 3, then stops when i drops below 0.
        for (int i = containers.size() - 1; i >= 0 && delta > 0; i--, delta--) {
            containers.get(i).finish();
        }
        context.onSuccess(null);
    }
}
