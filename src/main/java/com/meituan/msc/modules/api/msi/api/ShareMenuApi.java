/*
 * Shows or hides the more-menu button of the top container's navigation bar for the msc
 * showShareMenu and hideShareMenu calls. findBar sends the error itself when the runtime,
 * container manager, top container or bar is missing, so each call just returns; otherwise it
 * toggles the button and reports success.
 */
package com.meituan.msc.modules.api.msi.api;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.page.view.CustomNavigationBar;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

/** The share button of the page's navigation bar. */
@MsiApiEnv(name = "msc")
public class ShareMenuApi extends MSCApi {

    /**
     * Same lookup chain as the navigation bar API; on null, onError has already been sent.
     */
    private CustomNavigationBar findBar(MsiContext context) {
        ContainerManager manager = getRuntime() == null ? null : getRuntime().getContainerManager();
        MSCActivity container = manager == null ? null : manager.getTopContainer();
        CustomNavigationBar bar = container == null ? null : container.getNavigationBar();
        if (bar == null) {
            context.onError("no navigation bar", ApiErrors.systemError(800000500));
        }
        return bar;
    }

    @MsiApiMethod(name = "showShareMenu", onUiThread = true)
    public void showShareMenu(MsiContext context) {
        CustomNavigationBar bar = findBar(context);
        if (bar == null) {
            return;
        }
        // The button is changed before success is reported, so the caller only hears success once
        // it is shown.
        bar.showNavigationBarMoreMenu(true);
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "hideShareMenu", onUiThread = true)
    public void hideShareMenu(MsiContext context) {
        CustomNavigationBar bar = findBar(context);
        if (bar == null) {
            return;
        }
        bar.hideNavigationBarMoreMenu(true);
        context.onSuccess(null);
    }
}
