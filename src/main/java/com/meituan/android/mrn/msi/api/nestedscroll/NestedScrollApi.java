/*
 * Exposes two mrn-scoped bridge methods that link a main React scroll view to a sub scroll view
 * and later undo that link. bindNestedScrollViews checks config and params, then queues a UI block
 * that resolves both tags to views. The binding itself is applied in a Runnable posted to the main
 * view, which checks maxOffset against the main view's vertical range and records the binding in
 * mBindings under a token built from both tags. unbindNestedScrollViews looks the token up in that
 * same map and queues a UI block that clears the link on the main view and removes the entry.
 * Results and error codes 1000 to 1005 and 29999 go through the MsiContext passed in, often after
 * the entry method has returned.
 */
package com.meituan.android.mrn.msi.api.nestedscroll;

import android.text.TextUtils;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.nestedscroll.bean.BindNestedScrollParams;
import com.meituan.android.mrn.msi.api.nestedscroll.bean.NestedScrollTokenBean;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NestedScrollApi extends BaseMrnMsiApi {
    /**
     * Live bindings keyed by token. They are written from a Runnable posted to the main view and
     * read by unbindNestedScrollViews from the calling thread, so the constructor makes this a
     * ConcurrentHashMap.
     */
    public Map<String, ScrollBinding> mBindings;

    /**
     * Parameters of one bind request. The two tags are kept as strings and are parsed to ints only
     * when the views are resolved.
     */
    public static class ScrollBinding {
        public String mainViewTag;
        public String subViewTag;
        public int direction;

        /**
         * Checked against the main view's vertical scroll range in applyBinding, and a larger
         * value is rejected with 1005. The request default of -1 never exceeds a non-negative
         * range.
         */
        public int maxOffset;

        public ScrollBinding(String tag0, String tag1, int direction, int maxOffset) {
            this.mainViewTag = tag0;
            this.subViewTag = tag1;
            this.direction = direction;
            this.maxOffset = maxOffset;
        }

        /**
         * Joins the two tags with an underscore, so main "12" and sub "34" give "12_34". Binding
         * the same pair again yields the same token and replaces the earlier map entry.
         */
        public String getToken() {
            return mainViewTag + "_" + subViewTag;
        }
    }

    public NestedScrollApi() {
        mBindings = new ConcurrentHashMap<>();
    }

    /**
     * Resolves the main and sub scroll views and applies the binding on the main view's thread.
     */
    private void bindViews(ScrollBinding binding, MsiContext msiContext, NativeViewHierarchyManager nativeViewHierarchyManager) {
        // Integer.parseInt throws on a null or non-numeric tag; this runs inside a UI block,
        // outside the caller's try/catch, so bad tags are reported here.
        View mainView;
        View subView;
        try {
            mainView = nativeViewHierarchyManager.resolveView(Integer.parseInt(binding.mainViewTag));
            subView = nativeViewHierarchyManager.resolveView(Integer.parseInt(binding.subViewTag));
        } catch (NumberFormatException e) {
            FLog.v("NestedScrollApi@bindNestedScrollViews", "catch error: " + e.getMessage());
            msiContext.onError("catch error", ApiErrors.fromCode(1004));
            return;
        }

        // Both views must be ReactScrollViews; a tag that resolves to any other view fails with
        // 1001 before anything is posted.
        if (!(mainView instanceof ReactScrollView) || !(subView instanceof ReactScrollView)) {
            msiContext.onError("不支持的View", ApiErrors.fromCode(1001));
            return;
        }

        // Posting moves applyBinding onto the main view's thread in a later message, outside this
        // UI block, so its errors and success are reported from that Runnable.
        mainView.post(() -> applyBinding(mainView, binding, msiContext));
    }

    /**
     * Runs from the posted Runnable. Only after the range check passes does it configure the main
     * view, record the binding and report the token, so a rejected maxOffset leaves mBindings
     * unchanged.
     */
    private void applyBinding(View mainView, ScrollBinding binding, MsiContext msiContext){
        ReactScrollView mainScroll = (ReactScrollView) mainView;
        int maxOffset = mainScroll.getMaxVerticalScrollRange();

        //业务数据设置的maxOffset大于mainScrollVie可滑动的最大距离，当前不支持
        if (binding.maxOffset > maxOffset) {
            // For example, maxOffset 500 against a range of 320 gives "maxOffset(500) exceeds
            // maximum scrollable distance(320)".
            String errMsg = "maxOffset(" + binding.maxOffset + ") exceeds maximum scrollable distance(" + maxOffset + ")";
            FLog.v("NestedScrollApi@bindNestedScrollViews", errMsg);
            msiContext.onError(errMsg, ApiErrors.fromCode(1005));
            return;
        }

        mainScroll.T(binding.subViewTag, binding.maxOffset);
        // Vertical-only matches the direction check in bindNestedScrollViews, which accepts only
        // scrollDirection 0.
        mainScroll.setVerticalOnly(true);

        // The entry is stored only after success, and this is the map unbindNestedScrollViews
        // checks before unbinding.
        mBindings.put(binding.getToken(), binding);

        msiContext.onSuccess(new NestedScrollTokenBean(binding.getToken()));
    }

    /**
     * Unlike bindViews, only the main view is resolved here, and the sub tag reaches the main view
     * as a string. If the main view is no longer a ReactScrollView, it returns with 1001 before
     * removing anything, so the token stays in mBindings.
     */
    private void unbindViews(ScrollBinding binding,
                             String token,
                             MsiContext msiContext,
                             NativeViewHierarchyManager nativeViewHierarchyManager) {

        View mainView = nativeViewHierarchyManager.resolveView(Integer.parseInt(binding.mainViewTag));
        if (!(mainView instanceof ReactScrollView)) {
            msiContext.onError("不支持的View", ApiErrors.fromCode(1001));
            return;
        }

        ReactScrollView mainScroll = (ReactScrollView) mainView;

        mainScroll.h0(binding.subViewTag);

        mBindings.remove(token);

        // The binding was looked up by this token, so getToken returns the same value that was
        // just removed.
        msiContext.onSuccess(new NestedScrollTokenBean(binding.getToken()));
    }


    /**
     * Validation errors are reported synchronously. View resolution and the binding itself happen
     * later in the queued UI block, so success always arrives asynchronously.
     */
    @MsiApiMethod(
            name = "bindNestedScrollViews",
            request = BindNestedScrollParams.class,
            scope = "mrn"
    )
    public void bindNestedScrollViews(BindNestedScrollParams params, MsiContext msiContext) {
        if (!checkParams(params, msiContext, "bindNestedScrollViews")) return;

        // A non-vertical direction is reported as 1003 and the bind stops there.
        if (params.scrollDirection != 0) {
            msiContext.onError("当前scrollDirection仅支持纵向", ApiErrors.fromCode(1003));
            return;
        }

        // The try covers only building the binding, getting the React context and queuing the
        // block. Anything thrown there is reported as 1004.
        try {
            ScrollBinding binding = new ScrollBinding(
                    params.mainScrollViewTag, params.subScrollViewTag, params.scrollDirection, params.maxOffset
            );

            ReactContext context = getReactApplicationContext(msiContext);

            context.getNativeModule(UIManagerModule.class)
                    .addUIBlock(nativeViewHierarchyManager -> bindViews(binding, msiContext, nativeViewHierarchyManager));

        } catch (Throwable e) {
            FLog.v("NestedScrollApi@bindNestedScrollViews", "catch error: " + e.getMessage());
            msiContext.onError("catch error", ApiErrors.fromCode(1004));
        }
    }

    /**
     * Shared gate for both entry points. The config switch is checked before the null check, so
     * when nested scrolling is disabled even a null param is reported as 1000 rather than 29999.
     * It returns false after reporting, so callers only need to return.
     */
    public final boolean checkParams(Object param, MsiContext msiContext, String tag) {
        if (MRNCommonConfig.getInstance().isNestedScrollDisabled()) {
            FLog.v("NestedScrollApi", tag + " disabled by horn");
            msiContext.onError("disabled by horn", ApiErrors.envError(1000));
            return false;
        }

        if (param == null) {
            FLog.v("NestedScrollApi", tag + " param is null");
            msiContext.onError("param is null", ApiErrors.fromCode(29999));
            return false;
        }

        return true;
    }

    @MsiApiMethod(
            name = "unbindNestedScrollViews",
            request = NestedScrollTokenBean.class,
            scope = "mrn"
    )
    public void unbindNestedScrollViews(NestedScrollTokenBean param, MsiContext msiContext) {
        // The token must be non-empty and present in mBindings, so only a token from a successful
        // bind can be unbound. Once its entry is removed, the same token gets 1002.
        if (!checkParams(param, msiContext, "unbindNestedScrollViews")) return;

        String token = param.token;
        if (TextUtils.isEmpty(token) || mBindings.get(token) == null) {
            FLog.v("NestedScrollApi", "invalid token");
            msiContext.onError("invalid token", ApiErrors.fromCode(1002));
            return;
        }

        try {
            // The binding is captured now, so the UI block uses these tags even if the map changes
            // before the block runs.
            ScrollBinding binding = mBindings.get(token);

            ReactContext context = getReactApplicationContext(msiContext);

            context.getNativeModule(UIManagerModule.class)
                    .addUIBlock(nativeViewHierarchyManager -> unbindViews(binding, token, msiContext, nativeViewHierarchyManager));

        } catch (Throwable e) {
            FLog.v("NestedScrollApi@unbindNestedScrollViews", "catch error: " + e.getMessage());
            msiContext.onError("catch error", ApiErrors.fromCode(1004));
        }
    }
}
