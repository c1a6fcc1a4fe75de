/*
 * Connects MSI page callbacks to React Native views. createView and createPageView resolve React
 * views by tag through UIManagerModule. One MsiPageView per page is shown by placing it in one of
 * three hosts: beside the React view whose tag is this page's viewId, tracked in the shared
 * registry; else in the current MRNBaseActivity; else, only when debugEnabled is set, in the
 * fragment container. updateView and insertView post addPageView and removePageView to the main
 * thread, where the view hierarchy is changed.
 */
package com.meituan.android.mrn.module.msi;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.JsonObject;
import com.rentenia.android.sellermp.R;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.container.MRNFragmentContainer;
import com.meituan.android.mrn.module.msi.msiviews.MsiViewContainer;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.android.mrn.utils.MainThreadUtils;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.PageLayout;
import com.meituan.msi.page.PageRenderer;
import com.meituan.msi.page.ViewChangeListener;
import com.meituan.msi.view.MsiPageView;

public class MRNMsiPage implements IPage {

    public ReactApplicationContext reactContext;

    //  页面id
    public int viewId = -1;

    /**
     * Shared store of page views keyed by page viewId. findView, addPageView and removePageView
     * all read or write it under this page's own viewId, not the id passed to them.
     */
    @NonNull
    public MsiViewRegistry viewRegistry;

    public MsiViewProvider viewProvider;

    public MRNMsiPage(ReactApplicationContext reactContext, int viewId, @NonNull MsiViewRegistry viewRegistry) {
        this.reactContext = reactContext;
        this.viewId = viewId;
        this.viewRegistry = viewRegistry;
        viewProvider = new MsiViewProvider();
        // The fragment-container branches in findView, addPageView and removePageView run only
        // when this config switch is on.
        debugEnabled = MRNCommonConfig.getInstance().isFragmentToastEnabled();
    }

    /**
     * Leaves viewId at -1. As a result, getParentGroup returns null and findView skips the
     * registry, so page views always go to the activity or fragment container.
     */
    public MRNMsiPage(ReactApplicationContext reactContext, @NonNull MsiViewRegistry registry) {
        this.reactContext = reactContext;
        this.viewRegistry = registry;
        viewProvider = new MsiViewProvider();
        debugEnabled = MRNCommonConfig.getInstance().isFragmentToastEnabled();
    }

    /**
     * Field initializers run before either constructor body, so the value the constructors assign
     * is the one that stays.
     */
    public boolean debugEnabled = false;

    @Override
    public View createView(int viewId, final String idText, final ViewChangeListener listener) {
        // Without a UIManagerModule no tag can be resolved, so null is returned before idText is
        // parsed.
        UIManagerModule uiManagerModule = this.reactContext.getNativeModule(UIManagerModule.class);
        if (uiManagerModule == null) {
            return null;
        }

        View view = null;
        try {
            if (!TextUtils.isEmpty(idText)) {
                // idText must be a decimal React view tag. Empty text leaves view null, and
                // non-numeric text is logged and also yields null.
                view = uiManagerModule.resolveView(Integer.valueOf(idText));
            }
        } catch (NumberFormatException ignored) {
            //转换可能出错
            FLog.e("MRNMsiPage", "转换异常:" + idText);
        }

        if (view != null) {
            // 布局监听只添加一次
            Object flag = view.getTag(R.id.has_add_layout_change_listener);
            // The tag marks a view that already has the listener, so repeated createView calls for
            // the same view do not stack listeners.
            if (flag == null || !(flag instanceof Boolean) || (boolean) flag == false) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        // The arguments are the new left, top, right and bottom, then the old
                        // ones, so the listener fires only on a size change. For example, old
                        // 0,0,100,50 and new 10,0,110,50 keep width 100 and height 50, so nothing
                        // fires.
                        if (((i6 - i4) != (i2 - i)) || ((i7 - i5) != (i3 - i1))) {
                            listener.onViewChanged(view);
                        }
                    }
                });
                view.setTag(R.id.has_add_layout_change_listener, true);
            }
        }
        return view;
    }

    @Override
    public View findView(int viewId, PageOptions pageOptions) {
        //优先返回缓存的PageView
        MsiPageView pageView = this.viewId != -1 ? viewRegistry.getView(this.viewId) : null;
        if (pageView != null)
            return pageView;
        Activity activity = getCurrentActivity();
        if (activity == null)
            return null;
        if (activity instanceof MRNBaseActivity) {
            return ((MRNBaseActivity) activity).getMsiPageView();
        }
        if (debugEnabled) {
            MRNContainer container = ActivityUtils.getContainer(reactContext);
            if (container instanceof MRNFragmentContainer) {
                return ((MRNFragmentContainer) container).getMsiPageView();
            }
        }
        return null;
    }

    /**
     * Returns the React view whose tag is this page's viewId, if it is a ViewGroup. addPageView
     * uses a null result to choose the activity or fragment path instead of the registry path.
     */
    public final ViewGroup getParentGroup() {
        if (reactContext == null || this.viewId == -1)
            return null;
        UIManagerModule uiManagerModule = this.reactContext.getNativeModule(UIManagerModule.class);
        if (uiManagerModule == null) {
            return null;
        }
        View view = uiManagerModule.resolveView(viewId);
        if (view instanceof ViewGroup)
            return (ViewGroup) view;
        return null;
    }

    /**
     * Hides and detaches the page view, then clears whichever holder still refers to it. The
     * viewId and pageOptions parameters are not read.
     */
    public void removePageView(int viewId, View view, PageOptions pageOptions) {
        if (view instanceof MsiPageView) {
            ((MsiPageView) view).setVisibility(View.GONE);
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            MsiPageView pageViewInRegistry = viewRegistry.getView(this.viewId);
            // The registry entry is removed only if it is this exact view. A different registered
            // view leaves both the registry and the containers untouched.
            if (pageViewInRegistry != null && pageViewInRegistry == view) {
                viewRegistry.removeView(this.viewId);
            } else if (pageViewInRegistry == null) {
                // Registry中没有时，从容器中移除
                Activity activity = getCurrentActivity();
                if (activity instanceof MRNBaseActivity) {
                    MRNBaseActivity mrnBaseActivity = (MRNBaseActivity) activity;
                    if (mrnBaseActivity.getMsiPageView() == view) {
                        mrnBaseActivity.setMsiPageView(null);
                    }

                } else if (debugEnabled) {
                    MRNContainer container = ActivityUtils.getContainer(reactContext);
                    if (container instanceof MRNFragmentContainer) {
                        MRNFragmentContainer fragmentContainer = (MRNFragmentContainer) container;
                        if (fragmentContainer.getMsiPageView() == view) {
                            fragmentContainer.setMsiPageView(null);
                        }
                    }
                }
            }
        }
    }

    public Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    @Override
    public void insertView(int viewId, View view, PageOptions pageOptions) {
        // Deferred to the main thread because removePageView changes visibility and detaches
        // views.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                removePageView(viewId, view, pageOptions);
            }
        });
    }


    @Override
    public PageRenderer getRenderer() {
        return viewProvider;
    }

    @Override
    public PageLayout getPageLayout() {
        return null;
    }

    /**
     * The view and pageOptions parameters are unused, so every lookup here is keyed by
     * this.viewId. The page view starts hidden and is made visible once placed.
     */
    public void addPageView(int view, View pageView, PageOptions pageOptions) {
        ViewGroup parentGroup = getParentGroup();
        if (parentGroup != null) {
            MsiPageView pageViewInRegistry = viewRegistry.getView(viewId);
            // The first page view for this viewId is registered and kept. Later calls reuse the
            // registered one and ignore the pageView argument.
            if (pageViewInRegistry == null) {
                pageViewInRegistry = (MsiPageView) pageView;
                this.viewRegistry.putView(this.viewId, pageViewInRegistry);
                pageViewInRegistry.setVisibility(View.GONE);
            }
            // The page view is attached only when the parent group is a ReactRootView, and then to
            // the root view's own parent, so it sits beside the React tree. For any other parent a
            // detached view is only made visible.
            if (pageViewInRegistry.getParent() == null && parentGroup instanceof ReactRootView) {
                //添加到根视图的父容器中
                ViewParent parentGroupParent = parentGroup.getParent();
                if (parentGroupParent instanceof ViewGroup) {
                    ((ViewGroup) parentGroupParent).addView(pageViewInRegistry);
                }
            }
            pageViewInRegistry.setVisibility(View.VISIBLE);
        }
        else {
            //没有找到可以承载pageview的viewgroup容器，改由当前容器处理
            Activity activity = getCurrentActivity();
            if (activity == null)
                return;
            if (activity instanceof MRNBaseActivity) {
                MsiPageView pageViewInContainer = ((MRNBaseActivity) activity).getMsiPageView();
                // As with the registry, a page view already set on the activity is kept, and the
                // incoming one is used only when none is set.
                if (pageViewInContainer == null) {
                    pageViewInContainer = (MsiPageView) pageView;
                    ((MRNBaseActivity) activity).setMsiPageView(pageViewInContainer);
                    pageViewInContainer.setVisibility(View.GONE);
                }
                if (pageViewInContainer.getParent() == null) {
                    ((MRNBaseActivity) activity).getContentContainer().addView(pageView);
                }
                pageViewInContainer.setVisibility(View.VISIBLE);
            }
            else if (debugEnabled) {
                MRNContainer container = ActivityUtils.getContainer(reactContext);
                if (container instanceof MRNFragmentContainer) {
                    MRNFragmentContainer fragmentContainer = (MRNFragmentContainer) container;
                    MsiPageView pageViewInContainer = fragmentContainer.getMsiPageView();
                    // Unlike the activity path, a different incoming pageView replaces the stored
                    // one, and the old one is detached first.
                    if (pageViewInContainer == null || pageViewInContainer != pageView) {

                        //先移除容器中旧的pageview
                        if (pageViewInContainer != null) {
                            ViewParent parent = pageViewInContainer.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(pageViewInContainer);
                            }
                        }

                        pageViewInContainer = (MsiPageView) pageView;
                        fragmentContainer.setMsiPageView(pageViewInContainer);
                        pageViewInContainer.setVisibility(View.GONE);
                    }
                    if (pageViewInContainer.getParent() == null) {
                        ViewGroup container1 = fragmentContainer.getContentContainer();
                        // When the fragment has no content container, the page view stays detached
                        // but is still set visible below.
                        if (container1 != null) {
                            container1.addView(pageView);
                        }
                    }
                    pageViewInContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void updateView(int view, View pageView, PageOptions pageOptions) {
        // Deferred to the main thread because addPageView adds views and changes their visibility.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                addPageView(view, pageView, pageOptions);
            }
        });
    }

    /**
     * The renderer that getRenderer hands to MSI. Only createPageView does any work; updateData,
     * removeView and bindData have empty bodies.
     */
    public class MsiViewProvider implements PageRenderer {

        @Override
        public View createPageView(int viewId, int templateType) {
            if (MRNMsiPage.this.reactContext == null)
                return null;
            UIManagerModule uiManagerModule = MRNMsiPage.this.reactContext.getNativeModule(UIManagerModule.class);
            if (uiManagerModule == null) {
                return null;
            }
            View view = uiManagerModule.resolveView(viewId);
            // A MsiViewContainer wrapper is unwrapped to its inner MSI view. Any other resolved
            // view, or null, is returned as is.
            return view instanceof MsiViewContainer ? ((MsiViewContainer) view).getMsiView() : view;
        }

        @Override
        public void updateData(int viewId, JsonObject data) {

        }

        @Override
        public void removeView(View view) {
        }

        @Override
        public void bindData(View view, JsonObject data) {

        }
    }
}
