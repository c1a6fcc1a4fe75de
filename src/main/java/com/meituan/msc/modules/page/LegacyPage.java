/*
 * One page shown by a page host, which also answers the controller's page-list queries as a list
 * holding only itself until removePage drops it. The constructor looks up the route's renderer in
 * the runtime's page manager, or makes and registers one. It then wraps that renderer in a
 * PageView and attaches the view to the host's page context. Bridge calls from the page script
 * mostly forward their string to the renderer's dispatchEvent, or update the volatile ready,
 * loaded and state fields. Release sets the state to DESTROYED and detaches the view; the id is
 * read from the host on every call, so it always follows the host's page id.
 */
package com.meituan.msc.modules.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.page.custom.CustomHost;
import com.meituan.msc.modules.page.reload.ReloadOptions;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.page.render.PageRenderer2;
import com.meituan.msc.modules.page.render.RenderBase;
import com.meituan.msc.modules.page.render.RendererFactory;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msc.modules.page.view.PageView;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.PageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older page object that some callers still reach through a page host: one page of a container
 * (its id from the host, its route, its view drawn by the runtime's renderer for the route, made by
 * the renderer factory when none was prepared; its transition and state), which is also the page
 * list of its controller.
 */
public class LegacyPage implements Page {
    /**
     * Source of the page id, activity, title, refresh and error handling; every getId call asks it
     * again.
     */
    private final PageHost pageHost;
    private final PageRenderer2 renderer;
    private final PageView pageView;
    /**
     * Copy-on-write, so adding or removing a listener while another thread iterates the list does
     * not throw ConcurrentModificationException.
     */
    private final List<PageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The volatile fields let a write on one thread be seen by reads on another without locking.
     */
    private volatile String route;
    private volatile PageState pageState = PageState.CREATED;
    private volatile PageTransition transition;
    private volatile boolean ready;
    private volatile boolean loaded;
    private volatile boolean removed;
    /**
     * Null until setPadding runs; getPadding hands out this same array, not a copy.
     */
    private int[] padding;
    private boolean scrollable = true;
    private boolean darkBackgroundText;
    private boolean pullRefreshing;

    public LegacyPage(PageHost pageHost, AppRuntime appRuntime, PageEngineHolder pageEngineHolder) {
        this.pageHost = pageHost;
        // A null appRuntime falls back to the holder's engine, so in that case the holder must not
        // be null.
        AppRuntime runtime = appRuntime != null ? appRuntime : pageEngineHolder.getEngine();
        // The route is whatever the router holds as current when the page is built, so the router
        // must already point at this page.
        this.route = runtime.getRouter().getCurrentPath();
        // The renderer prepared for the route (preload), else a new one of the route's renderer type.
        PageRenderer2 prepared = runtime.getPageManager().getRenderer(route);
        if (prepared == null) {
            prepared = RendererFactory.createRenderer(runtime.getRouter().getRendererType(route), pageHost.getActivity(), runtime);
            // Registering the new renderer lets a later lookup of the same route reuse it instead
            // of building another.
            runtime.getPageManager().putRenderer(route, prepared);
        }
        // Runs for both the prepared and the new renderer, so either one ends up holding this
        // page's route.
        prepared.setPageUrl(route, false);
        this.renderer = prepared;
        this.pageView = new PageView(pageHost.getActivity(), renderer);
        // Done in the constructor, so the view is already in the host's page context when
        // construction returns.
        pageHost.getPageContext().attachContainer(pageView);
        MSCLogger.info("LegacyPage", "created", getId(), route);
    }

    /** The route (path with query) this page shows. */
    public void setRoute(String route) {
        // Keeps this field and the renderer's page url in step; getQueryParams reads this field.
        this.route = route;
        renderer.setPageUrl(route, false);
    }

    // The controller's page list: this page.

    public List<Integer> getPageIds() {
        // Returns a one-element list with the host's page id before removal and an empty list
        // after it.
        return removed ? Collections.<Integer>emptyList() : Collections.singletonList(getId());
    }

    public boolean hasPage(int pageId) {
        // Any id other than the host's, and any id once removed, is unknown here.
        return !removed && pageId == getId();
    }

    public Page getPageById(int pageId) {
        return hasPage(pageId) ? this : null;
    }

    public void removePage(int pageId) {
        // removed is set before release, so a second removePage with the same id finds no page and
        // does nothing.
        if (hasPage(pageId)) {
            removed = true;
            release();
        }
    }

    public int getCurrentIndex() {
        // -1 marks an empty page list after removal; otherwise 0 is the only index.
        return removed ? -1 : 0;
    }

    public Page getCurrentPage() {
        return removed ? null : this;
    }

    public Page getTopPage() {
        return getCurrentPage();
    }

    public ViewGroup getContainer() {
        return pageView;
    }

    public void setTitle(String title) {
        pageHost.setTitle(title);
    }

    public boolean isReady() {
        return ready;
    }

    // Bridge calls of the page's script.

    public void dispatchEvent(String options, Integer viewWebViewId, long callbackId) throws ApiException2 {
        renderer.dispatchEvent(options);
    }

    public void sendMessage(String event, String data, long callbackId) {
        renderer.dispatchEvent(event);
    }

    public void notifyReady(String options, long callbackId) throws ApiException2 {
        // Also sets the renderer's inherited pageLoaded flag, which
        // MSCWebViewRenderer.isRenderFinished reports.
        ready = true;
        loaded = true;
        renderer.pageLoaded = true;
        pageState = PageState.LOADED;
    }

    public void notifyError(String options, long callbackId) throws ApiException2 {
        MSCLogger.error("LegacyPage", "page error", getId(), options);
        // Hands the options string to the host's page context, with -1 and null for its other two
        // arguments.
        pageHost.getPageContext().handleError(options, -1, null);
    }

    public void notifyVisibility(int pageId, boolean isVisible, long callbackId) throws ApiException2 {
        // Visibility for any other page id is dropped; for this page both the renderer and the
        // state follow the flag.
        if (pageId == getId()) {
            renderer.setVisible(isVisible);
            pageState = isVisible ? PageState.SHOWN : PageState.HIDDEN;
        }
    }

    public void notifyData(String options, long callbackId) throws ApiException2 {
        renderer.dispatchEvent(options);
    }

    /** Reloads the page: its route changes to the given path, or the host reloads it. */
    public void reloadPage(ReloadOptions options, long callbackId) {
        // A path change without recreate reloads in place: the route is updated and the renderer
        // loads again with no error callback. Null options, recreate set, or a null path all go to
        // the host's refresh instead.
        if (options != null && !options.recreate && options.path != null) {
            setRoute(options.path);
            renderer.loadPage(null, false);
        } else {
            pageHost.refresh();
        }
    }

    public void release() {
        // Only the state and the view's attachment change; the removed flag stays as it was, so
        // after a bare release the page still lists itself.
        pageState = PageState.DESTROYED;
        // Detaches only when the parent is a ViewGroup; an unattached view is left alone.
        if (pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
    }

    // Page

    @Override
    public void setTransition(PageTransition transition) {
        this.transition = transition;
    }

    @Override
    public PageTransition getTransitionHost() {
        return transition;
    }

    @Override
    public PageRenderer getRenderer() {
        // Null when the renderer is not a PageRenderer.
        return renderer instanceof PageRenderer ? (PageRenderer) renderer : null;
    }

    @Override
    public RenderBase getRendererHost() {
        return renderer;
    }

    @Override
    public RendererType getRendererType() {
        // Decided by the renderer's class: only an MSCWebViewRenderer counts as WEBVIEW, and every
        // other PageRenderer2 counts as NATIVE.
        return renderer instanceof MSCWebViewRenderer ? RendererType.WEBVIEW : RendererType.NATIVE;
    }

    @Override
    public PageState getPageState() {
        return pageState;
    }

    @Override
    public int[] getPadding() {
        return padding;
    }

    @Override
    public void setPadding(int[] padding) {
        this.padding = padding;
        // Needs an array of at least two entries: index 0 is the top padding and index 1 the
        // bottom, with left and right set to 0. A null array throws here, after the field has been
        // assigned.
        pageView.setPadding(0, padding[0], 0, padding[1]);
    }

    @Override
    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        this.scrollable = enabled;
    }

    @Override
    public void setOrientation(int orientation) {
        pageHost.getActivity().setRequestedOrientation(orientation);
    }

    /** No WebView host: the page's WebView belongs to a render engine this container lacks. */
    @Override
    public PageWebViewHost getWebViewHost() {
        return null;
    }

    @Override
    public TabPageHost getTabBarHost() {
        return null;
    }

    @Override
    public int getScrollX() {
        return pageView.getScrollX();
    }

    @Override
    public int getScrollY() {
        return pageView.getScrollY();
    }

    @Override
    public void setScrollY(int y) {
        // Keeps the current horizontal scroll and moves only vertically.
        pageView.scrollTo(pageView.getScrollX(), y);
    }

    @Override
    public void scrollTo(int x, int y, boolean behavior) {
        pageView.scrollTo(x, y);
    }

    @Override
    public void addListener(PageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public PageViewFactory getPageViewFactory() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParams() {
        // The query is everything after the first '?': for route "pages/a?x=1", q is 7 and "x=1"
        // is parsed. With no '?', or with a null route, null is passed to getQueryMap.
        int q = route == null ? -1 : route.indexOf('?');
        return UrlUtils.getQueryMap(q >= 0 ? route.substring(q + 1) : null);
    }

    @Override
    public View getContentView() {
        return pageView;
    }

    @Override
    public void layoutChild(View child, String queriesJson, int offsetX, int offsetY, int width) {
        // The child gets the given width, wraps its content height, and is offset by offsetX and
        // offsetY from the page view's top left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = offsetX;
        params.topMargin = offsetY;
        // A child already in the page view only takes the new params; any other child is added,
        // and ViewGroup.addView throws if it still has a parent.
        if (child.getParent() == pageView) {
            child.setLayoutParams(params);
        } else {
            pageView.addView(child, params);
        }
    }

    @Override
    public int getContentHeight() {
        return pageView.getHeight();
    }

    @Override
    public int getContentWidth() {
        return pageView.getWidth();
    }

    @Override
    public int getHeight() {
        return pageView.getHeight();
    }

    @Override
    public int getId() {
        // Asks the host every time, so the id changes whenever the host's page id does.
        return pageHost.getPageId();
    }

    @Override
    public void invokeCallback(int apiId, int callbackId, MsiContext apiEnv) {
        MSCLogger.info("LegacyPage", "callback", getId(), apiId, callbackId);
    }

    @Override
    public boolean isDestroyed() {
        // True after release; removePage also reaches this, since it calls release.
        return pageState == PageState.DESTROYED;
    }

    @Override
    public boolean isAttached() {
        return pageView.getParent() != null;
    }

    @Override
    public void disableScrollBounce(boolean enabled) {
        pageView.setOverScrollMode(enabled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        pageView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setBackgroundTextStyle(boolean isDarkMode) {
        this.darkBackgroundText = isDarkMode;
    }

    @Override
    public void startPullDownRefresh() {
        pullRefreshing = true;
    }

    @Override
    public void stopPullDownRefresh() {
        pullRefreshing = false;
    }

    @Override
    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    @Override
    public CustomHost getCustomHost() {
        return null;
    }

    @Override
    public int getScrollState() {
        return 0;
    }

    @Override
    public String getRoute() {
        return route;
    }

    /** A page of a container, not an embedded widget. */
    @Override
    public boolean isWidget() {
        return false;
    }

    // PageViewHost

    @Override
    public void onViewAttached() {
        // Attaching moves the state straight to SHOWN, whatever it was before.
        pageState = PageState.SHOWN;
    }

    @Override
    public void bindView(View v, IPage.PageOptions pageOptions) {
        // A view that already has a parent is left where it is and is not moved into this page.
        if (v.getParent() == null) {
            pageView.addView(v);
        }
    }

    @Override
    public View getPageView() {
        return pageView;
    }
}
