/*
 * Activity for external links built on MRNBaseActivity that adds trace extras, back-key handling
 * and reporting hooks. onCreate sets up the window, turns off the transition animation and stamps
 * the intent before the base onCreate runs, then resets the statistics page name. A back press
 * first passes canHandleBack, which can swallow it while the loading view shows, then
 * backToOtherPage, which may open a page named in manifest meta-data instead of the normal back.
 * The URI query flags mrn_backRoute and mrn_loadingBack drive both steps and are cached in boxed
 * fields after the first read.
 */
package com.meituan.android.mrn.container;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.horn.MRNIndexReportConfig;
import com.meituan.android.mrn.utils.MRNWindowUtils;
import com.meituan.metrics.util.TimeUtil;

/**
 * 外链专属页面
 */
public class MRNOutLinkActivity extends MRNBaseActivity {

    /**
     * Both fields are set at construction: a wall-clock trace id and an elapsed-time stamp, which
     * attachTraceToIntent later puts into the intent.
     */
    public String outLinkTrace;
    public long newInstanceTime;

    public MRNOutLinkActivity() {
        outLinkTrace = "outlink_" + System.currentTimeMillis();
        newInstanceTime = TimeUtil.elapsedTimeMillis();
    }

    /**
     * Lazily filled caches for the URI flags; null means the flag has not been read yet.
     */
    public Boolean backRoute;
    public Boolean loadingBack;

    public boolean canHandleBack() {
        if (MRNCommonConfig.getInstance().isMrnLoadingBackEnabled()) {
            View loadingView = getLoadingView();
            // Back is blocked only when the config switch is on, mrn_loadingBack is false and the
            // loading view is visible.
            if (!isLoadingBack() && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                FLog.i("MRNOutLinkActivity", "out_link 已经屏蔽返回键，原因是：" + "mrn_loadingBack" + "=false且处于loading");
                return false;
            }
        }
        return true;
    }

    public final boolean backToOtherPage() {
        if (isBackRoute() && MRNCommonConfig.getInstance().isMrnOutLinkBackToOtherPageEnabled()) {
            try {
                PackageManager packageManager = getPackageManager();
                ComponentName componentName = new ComponentName(this, MRNOutLinkActivity.class);
                // An unknown component or a missing meta-data Bundle throws, and the catch below
                // turns that into false.
                ActivityInfo outActivityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                Bundle bundle = outActivityInfo.metaData;
                String className = bundle.getString("outlink.back.route.page.className");
                FLog.i("MRNOutLinkActivity", "backToOtherPage: " + className);
                if (!TextUtils.isEmpty(className)) {
                    Intent backIntent = new Intent(Intent.ACTION_VIEW);
                    backIntent.setClassName(this, className);
                    // With NEW_TASK and CLEAR_TOP, an instance of the target already in its task
                    // is brought forward and the activities above it are cleared; this activity
                    // then finishes so it leaves the stack.
                    backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backIntent);
                    finish();
                    return true;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return false;
    }


    public final void attachTraceToIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        // An existing outlink_trace extra is kept, while the new-instance time is always
        // overwritten.
        if (TextUtils.isEmpty(intent.getStringExtra("outlink_trace"))) {
            intent.putExtra("outlink_trace", outLinkTrace);
        }
        intent.putExtra("mrn_page_new_instance_time", newInstanceTime);
    }

    public boolean isBackRoute() {
        if (backRoute != null) {
            return backRoute;
        }

        Intent intent = getIntent();
        // Without an intent URI this returns true without caching it, so a later intent with data
        // is still read; with a URI, a missing parameter means false.
        if (intent == null || intent.getData() == null) {
            return true;
        }

        Uri uri = intent.getData();
        backRoute = Boolean.valueOf(uri.getBooleanQueryParameter("mrn_backRoute", false));
        return backRoute;
    }

    public boolean isLoadingBack() {
        if (loadingBack != null) {
            return loadingBack;
        }

        Intent intent = getIntent();
        // Same pattern, but the parameter defaults to true, so loading-back stays allowed unless
        // the URI sets it to false.
        if (intent == null || intent.getData() == null) {
            return true;
        }

        Uri uri = intent.getData();
        loadingBack = Boolean.valueOf(uri.getBooleanQueryParameter("mrn_loadingBack", true));
        return loadingBack;
    }

    public final void resetPageName() {
        //重置统计上报的页面名
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_group_lwrsfz8y");
    }

    @Override
    public void onBackPressed() {
        if (!canHandleBack()) {
            return;
        }

        if (backToOtherPage()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MRNWindowUtils.setupWindow(this);
        overridePendingTransition(0, 0);
        // Runs before super.onCreate so the trace extras are already on the intent when the base
        // class starts.
        attachTraceToIntent();
        super.onCreate(savedInstanceState);
        resetPageName();
    }

    @Override
    public boolean isLXReportEnabled() {
        return MRNIndexReportConfig.getInstance().isMrnLXReportEnabled();
    }
}
