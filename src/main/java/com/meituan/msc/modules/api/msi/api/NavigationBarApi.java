/*
 * Implements the msc navigation bar calls by finding the CustomNavigationBar of the runtime's top
 * container and applying the request to it. Every call runs findBar first, which sends the system
 * error itself when any link from runtime to container manager to top container to bar is missing,
 * so callers only return on null. The calls run on the UI thread and report success only after the
 * bar was changed.
 */
package com.meituan.msc.modules.api.msi.api;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.page.view.CustomNavigationBar;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

/** The page's navigation bar (title, colours, loading mark) in the runtime's top container. */
@MsiApiEnv(name = "msc")
public class NavigationBarApi extends MSCApi {

    @MsiSupport
    public static class TitleParam {
        public String title;
    }

    @MsiSupport
    public static class ColorParam {
        /** "#ffffff" or "#000000": colour of the title and icons. */
        public String frontColor;
        public String backgroundColor;
    }

    /**
     * Walks runtime, container manager, top container and bar, and any null ends the chain. On
     * null it has already sent onError, so callers must not report again.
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

    @MsiApiMethod(name = "setNavigationBarTitle", request = TitleParam.class, onUiThread = true)
    public void setNavigationBarTitle(TitleParam param, MsiContext context) {
        CustomNavigationBar bar = findBar(context);
        if (bar == null) {
            return;
        }
        // A missing param or title sets the title to an empty string instead of failing.
        bar.setNavigationBarTitle(param == null || param.title == null ? "" : param.title);
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "setNavigationBarColor", request = ColorParam.class, onUiThread = true)
    public void setNavigationBarColor(ColorParam param, MsiContext context) {
        CustomNavigationBar bar = findBar(context);
        if (bar == null) {
            return;
        }
        // Front colour is applied before the background is parsed, so if frontColor is valid and
        // backgroundColor is not, text and icons stay changed while the call reports an error.
        try {
            if (param != null && !TextUtils.isEmpty(param.frontColor)) {
                // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                // such as "#fff", which is caught below.
                int front = Color.parseColor(param.frontColor);
                // The same colour goes to text and icons so they always match.
                bar.setNavigationBarTextColor(front);
                bar.setNavigationBarIconColor(front);
            }
            // Empty or absent fields are skipped, so a call may change just one of the two
            // colours.
            if (param != null && !TextUtils.isEmpty(param.backgroundColor)) {
                bar.setBackgroundColor(Color.parseColor(param.backgroundColor));
            }
        } catch (IllegalArgumentException e) {
            context.onError("invalid color", ApiErrors.apiError(800000605));
            return;
        }
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "showNavigationBarLoading", onUiThread = true)
    public void showNavigationBarLoading(MsiContext context) {
        CustomNavigationBar bar = findBar(context);
        if (bar == null) {
            return;
        }
        bar.showNavigationBarLoading();
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "hideNavigationBarLoading", onUiThread = true)
    public void hideNavigationBarLoading(MsiContext context) {
        CustomNavigationBar bar = findBar(context);
        if (bar == null) {
            return;
        }
        bar.hideNavigationBarLoading();
        context.onSuccess(null);
    }
}
