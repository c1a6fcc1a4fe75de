/*
 * Activity that hosts a standard MRN page and applies per-page configuration around the base
 * activity's lifecycle. In onCreate it reads bundle and component identifiers from the intent URI
 * and looks up a config provider by bundle key. After base setup it applies page gray, status bar
 * style, orientation, background and loading colors. Speed-meter steps are recorded around create,
 * start and resume, and reported on resume. After layout, onConfigReady schedules touch-through
 * for transparent pages by setting BOX_NONE pointer events up the React view chain. Touch events
 * can also be forwarded to the activity below on the stack, and key events are broadcast to
 * lifecycle listeners.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.facebook.react.views.view.ReactViewGroup;
import com.rentenia.android.sellermp.R;
import com.meituan.android.mrn.config.ConfigHolder;
import com.meituan.android.mrn.config.TaskRunner;
import com.meituan.android.mrn.config.horn.StandardContainerConfig;
import com.meituan.android.mrn.config.horn.TransparentContainerConfig;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEventInfo;
import com.meituan.android.mrn.event.MRNListenerManager;
import com.meituan.android.mrn.router.ActivityStack;
import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.android.mrn.utils.StatusBarHelper;
import com.meituan.android.mrn.utils.ViewPixelUtils;
import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.sankuai.common.utils.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MRNStandardActivity extends MRNBaseActivity {

    static final String TAG = "MRNStandardActivity";

    /**
     * Looked up in onCreate by bundleKey; while null, page gray and status bar styling are
     * skipped.
     */
    public MRNContainerConfigProvider configProvider;
    /**
     * Created in the constructor so that onCreate can record steps on it right away.
     */
    public SpeedMeterTask speedMeter;
    /**
     * Stays null until onTouchEvent runs after the page is ready. It is then computed once and
     * reused for every later touch.
     */
    public Boolean touchThroughEnabled;

    public String component;
    /**
     * Stays null unless both mrn_biz and mrn_entry are non-empty in the intent URI.
     */
    public String bundleKey;


    public MRNStandardActivity() {
        speedMeter = SpeedMeterTask.create(this);
    }

    /**
     * Proceeds only with a root view, a ready page and the remote switch on. Posting to rootView
     * defers the view lookup to a later message on its thread.
     */
    public final void scheduleTouchThrough() {

        if (rootView == null || !ready || !TransparentContainerConfig.instance.getEnableTouchThrough()) {
            return;
        }

        rootView.post(this::applyTouchThroughToParent);

    }

    /**
     * Re-checks the root view and the switch, since either can change between posting and running.
     * Clearing starts at the marker view's parent, so the marker view's own pointer events are
     * left as they are.
     */
    private void applyTouchThroughToParent() {
        if (rootView == null) {
            return;
        }
        View mrn_transparent_touch_through_start = ReactFindViewUtil.findView(rootView, "mrn_transparent_touch_through_start");
        if (mrn_transparent_touch_through_start == null || !TransparentContainerConfig.instance.getEnableTouchThrough()) {
            return;
        }
        ViewParent parent = mrn_transparent_touch_through_start.getParent();
        if (parent instanceof View) {
            clearPointerEvents((View) parent);
        }
    }

    /**
     * component is overwritten even when bundleKey is not, and becomes null when mrn_component is
     * absent from the URI.
     */
    public final void parseIntentUri() {
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String bizName = uri.getQueryParameter("mrn_biz");
            String entryName = uri.getQueryParameter("mrn_entry");
            if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(entryName)) {
                // For example, mrn_biz=shop and mrn_entry=home give "rn_shop_home".
                bundleKey = String.format(Locale.ENGLISH, "%s_%s_%s", "rn", bizName, entryName);
            }
            component = uri.getQueryParameter("mrn_component");
        }
    }

    /**
     * Only handles page gray. It returns early if the bundle info already has gray applied, so
     * gray is not applied twice; otherwise the provider decides per component.
     */
    public final void attachRootView() {
        if (getSceneDelegate() != null && getSceneDelegate().getBundleInfo() != null && getSceneDelegate().getBundleInfo().isPageGrayApplied()) {
            return;
        }
        if (configProvider != null && configProvider.isPageGrayEnabled(component)) {
            getSceneDelegate().applyPageGray(this);
        }
    }

    /**
     * Does nothing without a provider or status bar config, or while the status bar is hidden. A
     * translucent config ends the method: the window draws a transparent bar, lays content out
     * beneath it and requests dark icons. The color and alpha fields are then ignored.
     */
    public final void applyStatusBarStyle() {

        if (configProvider == null) {
            return;
        }

        MRNContainerConfigProvider.MRNStatusBarConfig mrnStatusBarConfig = configProvider.getStatusBarConfig(component);

        if (mrnStatusBarConfig == null || isStatusBarHidden()) {
            return;
        }

        if (mrnStatusBarConfig.isTranslucent) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            return;
        }

        if (!TextUtils.isEmpty(mrnStatusBarConfig.color)) {
            // Stays -1 when parsing fails, and then no color is set.
            int color = -1;
            try {
                color = Color.parseColor(mrnStatusBarConfig.color);
            } catch (Throwable ex) {
                FLog.i(TAG, "setStatusBarStyle trans color error" + ex.getMessage());
            }
            // Alpha must be in 0..255; values outside that range leave the status bar unchanged.
            if (color != -1 && mrnStatusBarConfig.alpha >= 0 && mrnStatusBarConfig.alpha <= 255) {
                // Replaces the parsed color's own alpha with the configured one. For example,
                // "#FF0000" with alpha 128 gives 0x80FF0000.
                int targetColor = Color.argb(mrnStatusBarConfig.alpha, Color.red(color), Color.green(color), Color.blue(color));
                StatusBarHelper.setStatusBarColor(this, targetColor);
            }
        }
    }

    /**
     * Walks upward while each parent is a ReactViewGroup and sets every such group to BOX_NONE.
     * The group itself then takes no touches, but its children still can. The walk stops at the
     * first parent that is not a React group. The field is written by reflection, and a failure is
     * only logged.
     */
    public final void clearPointerEvents(View maybeFRG) {
        if (!(maybeFRG instanceof ReactViewGroup)) {
            return;
        }
        ReactViewGroup reactViewGroup = (ReactViewGroup) maybeFRG;
        if (reactViewGroup.getPointerEvents() != PointerEvents.BOX_NONE) {
            if (!ReflectUtils.setFieldValue(reactViewGroup, "mPointerEvents", PointerEvents.BOX_NONE)) {
                FLog.d(TAG, "mPointerEvents设置失败, reactViewGroup=" + reactViewGroup);
            }
        }
        ViewParent parent = maybeFRG.getParent();
        if (parent instanceof ReactViewGroup) {
            clearPointerEvents((ViewGroup) parent);
        }

    }

    /**
     * bundleKey must be parsed before the provider lookup that uses it. The gray, status bar and
     * initial-config steps follow super.onCreate, so they act on the window and views after base
     * setup.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        speedMeter.recordStep("page_create_start");

        parseIntentUri();

        configProvider = MRNContainerConfigManager.getInstance().getConfigProvider(bundleKey);

        super.onCreate(savedInstanceState);

        attachRootView();

        applyStatusBarStyle();

        applyInitialConfigs();

        FLog.i(TAG, "MRNStandardActivity onCreate");

        speedMeter.recordStep("page_create_end");
    }

    /**
     * The step timings, tagged with the bundle name, are reported on every resume, not only the
     * first.
     */
    @Override
    public void onResume() {

        speedMeter.recordStep("page_resume_start");

        super.onResume();

        speedMeter.recordStep("page_resume_end");

        Map<String, Object> extras = new HashMap<>();
        extras.put("bundleName", getName());

        speedMeter.report(extras);

    }

    @Override
    public void onStart() {

        speedMeter.recordStep("page_start_start");

        super.onStart();
        // The host is notified after the base activity has started.
        activityHost.onStart();
        speedMeter.recordStep("page_start_end");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The host saves its own state into the same bundle after the base activity has saved.
        activityHost.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        activityHost.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * A config view that is a TaskRunner receives onConfigReady and decides when runTask executes
     * it; otherwise it runs at once.
     */
    @Override
    public void initAfterLayout() {
        if (configView != null && configView instanceof TaskRunner) {
            ((TaskRunner) configView).runTask(() -> {
                onConfigReady();
            });
        } else {
            onConfigReady();
        }
    }

    /**
     * When custom error views are enabled and ConfigHolder holds a host view, that view replaces
     * the base root view.
     */
    @Override
    public View createRootView(Context context) {
        if (StandardContainerConfig.instance.getEnableCustomErrorView() && ConfigHolder.getInstance().getHostView() != null) {
            return ConfigHolder.getInstance().getHostView();
        }
        return super.createRootView(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // keyCode and keyEvent are written onto the host's event info before listeners are told.
        // The key still goes on to the base handler.
        MRNEventInfo mrnEventInfo = activityHost.getEventInfo();
        mrnEventInfo.keyCode = keyCode;
        mrnEventInfo.keyEvent = event;
        MRNListenerManager.getInstance().notifyListeners(MRNContainerLifecycle.ON_CONTAINER_KEY_DOWN, mrnEventInfo);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        MRNEventInfo mrnEventInfo = activityHost.getEventInfo();
        mrnEventInfo.keyCode = keyCode;
        mrnEventInfo.keyEvent = event;
        MRNListenerManager.getInstance().notifyListeners(MRNContainerLifecycle.ON_CONTAINER_KEY_UP, mrnEventInfo);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 透明容器时将触摸事件转发给下层 Activity
        if (touchThroughEnabled == null && ready) {
            touchThroughEnabled = getSceneDelegate() != null && getSceneDelegate().getBundleInfo() != null
                    && getSceneDelegate().getBundleInfo().isTransparent() && TransparentContainerConfig.instance.getEnableTouchThrough();
        }
        // The same event goes both to the activity below and to this activity's base handler.
        if (Boolean.TRUE.equals(touchThroughEnabled)) {
            ArrayList<WeakReference<Activity>> activityStack = (ArrayList<WeakReference<Activity>>) ActivityStack.getInstance().getActivities();
            if (activityStack.size() >= 2) {
                // The activity below is the second-to-last stack entry; with 3 entries that is
                // index 1. Cleared or destroyed activities are skipped.
                WeakReference<Activity> preActivityRef = activityStack.get(activityStack.size() - 2);
                if (preActivityRef == null) {
                    return super.onTouchEvent(event);
                }
                Activity preActivity = preActivityRef.get();
                if (preActivity != null && !preActivity.isDestroyed()) {
                    preActivity.dispatchTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs the base post-layout setup first, then schedules touch-through, which proceeds only
     * once the page is ready.
     */
    public final void onConfigReady() {

        super.initAfterLayout();

        scheduleTouchThrough();

    }

    /**
     * An orientation of Integer.MIN_VALUE and a background color of Integer.MAX_VALUE both mean
     * "not set". Any exception, such as null bundle info or a missing loading text view, is logged
     * and skips the remaining steps.
     */
    public void applyInitialConfigs() {
        FLog.i(TAG, "MRNStandardActivity handleInitialConfigs");
        BundleInfo2 bundleInfo2 = activityHost.getBundleInfo();
        try {
            // 自定义屏幕朝向
            if (StandardContainerConfig.instance.getEnableCustomScreenOrientation() && bundleInfo2.getOrientation() != Integer.MIN_VALUE) {
                setRequestedOrientation(bundleInfo2.getOrientation());
            }
            // 自定义背景色
            if (StandardContainerConfig.instance.getEnableCustomBgColor() && bundleInfo2.getBackgroundColor() != Integer.MAX_VALUE) {
                contentView.setBackgroundColor(bundleInfo2.getBackgroundColor());
            }
            // 自适应 loading 色
            if (StandardContainerConfig.instance.getEnableAdaptLoadingColor()) {
                // The background view is made transparent before the dark-pixel check runs on the
                // content view.
                getBackgroundView().setBackgroundColor(Color.TRANSPARENT);
                // 检测未通过时将加载文本背景设为黑色
                if (!ViewPixelUtils.hasDarkPixels(contentView, 0.6F, 10)) {
                    findViewById(R.id.mrn_loading_text).setBackgroundColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            FLog.e(TAG, "MRNStandardActivity handleInitialConfigs error:" + e.getMessage());
        }
    }

    /**
     * originalUri is left untouched without an intent and is empty when the intent has no extras.
     * It is null when the extras lack the key.
     */
    @Override
    public MRNSceneCompatDelegate createSceneDelegate() {
        Intent intent = getIntent();
        MRNSceneCompatDelegate delegate = new MRNSceneCompatDelegate(this, this, ContainerListener2.CONTAINER_TYPE_STANDARD_ACTIVITY);
        if (intent != null) {
            delegate.originalUri = intent.getExtras() != null ? intent.getExtras().getString("originalUri") : "";
        }
        return delegate;
    }


}
