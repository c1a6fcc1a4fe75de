/*
 * Answers getMenuButtonBoundingClientRect on the UI thread by reading the top container's
 * navigation bar menu rect in pixels and converting it to dp. The result goes both to
 * context.onSuccess and back as the return value; a missing bar reports an error and returns null.
 */
package com.meituan.msc.modules.api.MenuButton;

import android.graphics.Rect;

import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.page.view.CustomNavigationBar;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

/** Where the navigation bar's menu button is, in dp (so pages can lay out around it). */
@MsiApiEnv(name = "msc")
public class MenuButtonApi extends MSCApi {

    @MsiSupport
    public static class MenuButtonRect {
        public int width;
        public int height;
        public int top;
        public int right;
        public int bottom;
        public int left;
    }

    @MsiApiMethod(name = "getMenuButtonBoundingClientRect", response = MenuButtonRect.class, onUiThread = true)
    public MenuButtonRect getMenuButtonBoundingClientRect(MsiContext context) {
        // A null runtime, container manager, top container or bar all end in the same error.
        ContainerManager manager = getRuntime() == null ? null : getRuntime().getContainerManager();
        MSCActivity container = manager == null ? null : manager.getTopContainer();
        CustomNavigationBar bar = container == null ? null : container.getNavigationBar();
        if (bar == null) {
            context.onError("no navigation bar", ApiErrors.systemError(800000500));
            return null;
        }
        Rect rect = bar.getMenuRect();
        float density = ScreenUtils.getDisplayMetrics().density;
        MenuButtonRect result = new MenuButtonRect();
        // Each edge is divided by density and rounded on its own: at density 3, edges 900, 60,
        // 1050 and 150 px become 300, 20, 350 and 50 dp.
        result.left = Math.round(rect.left / density);
        result.top = Math.round(rect.top / density);
        result.right = Math.round(rect.right / density);
        result.bottom = Math.round(rect.bottom / density);
        // Width and height come from the rounded edges, giving 50 and 30 here, so right minus left
        // always equals width exactly.
        result.width = result.right - result.left;
        result.height = result.bottom - result.top;
        context.onSuccess(result);
        return result;
    }
}
