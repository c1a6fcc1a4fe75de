/*
 * Declares the full page contract, combining the base page, page manager and view host roles with
 * scrolling, padding, layout, listener, pull-to-refresh and renderer access. Helper hosts for the
 * web view, tab bar, renderer, transition and custom content are reached through getters on the
 * page itself. Callers use one page object rather than holding each host separately.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.Size;
import android.view.View;

import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.PageManager;
import com.meituan.msc.modules.page.custom.CustomHost;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.page.render.RenderBase;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.page.PageListener;

import java.util.Map;

import javax.annotation.Nullable;

public interface Page extends PageBase, PageManager, PageViewHost {
    void setTransition(PageTransition page);

    PageRenderer getRenderer();

    PageState getPageState();

    /**
     * Null is allowed here, so callers must check before reading the padding values.
     */
    @Nullable
    int[] getPadding();

    boolean isScrollable();

    void setOrientation(int orientation);

    PageWebViewHost getWebViewHost();

    /**
     * Null is allowed here, so callers must handle a page that has no tab bar host.
     */
    @Nullable
    TabPageHost getTabBarHost();

    int getScrollY();

    void addListener(PageListener listener);

    boolean isLoaded();

    PageViewFactory getPageViewFactory();

    void setScrollEnabled(boolean enabled);

    Map<String, String> getQueryParams();

    void removeListener(PageListener listener);

    View getContentView();

    int getScrollX();

    void layoutChild(View child, String queriesJson, int offsetX, int offsetY, int width);

    void setScrollY(int y);

    void scrollTo(int x, int y, boolean behavior);

    /**
     * Callers must pass an array of exactly two values, as the Size annotation requires.
     */
    void setPadding(@Size(value = 2) int[] padding);

    int getContentHeight();

    int getHeight();

    int getId();

    RendererType getRendererType();

    void invokeCallback(int apiId, int callbackId, MsiContext apiEnv);

    boolean isDestroyed();

    boolean isAttached();

    RenderBase getRendererHost();

    PageTransition getTransitionHost();

    /**
     * Inherited from a parent interface and declared again here so it carries the MSC method
     * annotation; the four declarations below follow the same pattern.
     */
    @Override
    @MSCMethod
    void disableScrollBounce(boolean enabled);

    @Override
    @MSCMethod
    void setBackgroundColor(int backgroundColor);

    @Override
    @MSCMethod
    void setBackgroundTextStyle(boolean isDarkMode);

    @Override
    @MSCMethod
    void startPullDownRefresh();

    @Override
    @MSCMethod
    void stopPullDownRefresh();

    /**
     * Reports whether a pull-down refresh is in progress, the state that the start and stop
     * refresh calls above act on.
     */
    boolean isPullRefreshing();

    CustomHost getCustomHost();

    int getScrollState();

    String getRoute();

    /** True for a page embedded as a widget rather than shown in a container. */
    boolean isWidget();

    int getContentWidth();
}
