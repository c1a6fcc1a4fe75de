/*
 * Hosts a Recce payment page inside an activity and keeps its view in step with the activity
 * lifecycle. onCreate works out the URL, either from the intent or, after a rebuild, from the
 * saved URL with a rebuild flag and the saved Recce state appended. It then builds the load params
 * and the view, attaches and loads the view, registers a broadcast receiver for payment events,
 * and reports the start. Lifecycle, back-press, activity-result and permission callbacks are
 * passed on to the view or to the bridges. These callbacks read recceContext, so onCreate must
 * have set it first.
 */
package com.meituan.android.bizpaysdk.recce.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.rentenia.android.sellermp.R;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.BizPayEventNotify;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.recce.module.BizPayRecceView;
import com.meituan.android.bizpaysdk.recce.module.RecceLoadParams;
import com.meituan.android.bizpaysdk.ui.base.BaseBizPayActivity;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.bizpaysdk.utils.GrayRuleUtils;
import com.meituan.android.bizpaysdk.utils.PayLinkInfoUtils;
import com.meituan.android.bizpaysdk.utils.PayLogHelper;
import com.meituan.android.bizpaysdk.utils.RecceErrorUtils;
import com.meituan.android.bizpaysdk.utils.StatusBarHelper;
import com.meituan.android.bizpaysdk.utils.AppStateUtils;
import com.meituan.android.bizpaysdk.utils.UriParamUtils;
import com.meituan.android.bizpaysdk.utils.UrlUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.android.recce.common.bridge.knb.KnbBridgeInvoker;
import com.meituan.android.recce.common.bridge.msi.MsiActivityContext;

import java.io.File;

public class MTBizPayRecceActivity extends BaseBizPayActivity {

    static {
        PaladinFacade.recordId(-1486280981501933109L);
    }

    public BizPayRecceView viewImp;
    public ViewGroup recceContainer;
    public RecceLoadParams recceContext;
    public BroadcastReceiver bizPayEventReceiver;
    public String recceUrl;
    /**
     * Makes sure the load event in onResume is reported only once for each instance.
     */
    public boolean firstResume = true;
    /**
     * Set by onStop and read by onStart to choose between onEnterForeground and appear.
     */
    public boolean wasHidden = false;
    /**
     * Static, so it is shared by every instance in the process: only the first resume of the first
     * instance in the process runs the task check in onPostResume.
     */
    public static boolean resumedOnce = false;

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation; onCreate also turns off the enter animation.
        this.overridePendingTransition(0, 0);
    }


    /**
     * Checks the page URL, then passes it to the view; failed checks are reported as error 405 and
     * nothing is loaded.
     */
    public final void loadUrl() {

        // recceContext may itself be null when it is passed to sendErrorResult here.
        if (viewImp == null || recceContext == null) {
            RecceErrorUtils.sendErrorResult(recceContext, 405, "onViewCreated recceViewImpl or " +
                    "recceContext is null", false, -1, null);
            return;
        }
        RecceLoadParams recceParams = recceContext;
        String url = recceParams.url;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String resourceName = uri.getPath();
        // The path must contain more than a leading separator; for example, the path "/pay" gives
        // "pay" and loads, while "/" or a null path gives "" and reports 405.
        if (TextUtils.isEmpty(resourceName != null && resourceName.length() > 1 && resourceName.startsWith(File.separator) ? resourceName.substring(1) : "")) {
            RecceErrorUtils.sendErrorResult(recceParams, 405, "onViewCreated resourceName is null", false, -1, null);
            return;
        }
        viewImp.loadUrl(url);
    }

    public void registerEventReceiver() {
        // The receiver only gets broadcasts sent with this exact action string.
        IntentFilter filter = new IntentFilter("recce_biz_pay_event_notify");
        bizPayEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String data = intent.getStringExtra("data");
                Log.i("Recce-Android", "action = " + action + " data = " + data);
                logMessage("{0}, onReceive from Recce,{1},{2}", "MTBizPayRecceActivity", action, data);
                // Both the action and the data extra are required; an event missing either is
                // logged and dropped.
                if (TextUtils.isEmpty(data) || TextUtils.isEmpty(action)) {
                    logMessage("{0}, invalid data, onReceive from Recce,{1}, {2}", "MTBizPayRecceActivity", action, data);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BizPayEventNotify notify = gson.fromJson(data, BizPayEventNotify.class);
                    if (notify != null && !TextUtils.isEmpty(notify.getErrorMsg())) {
                        // The errorMsg field holds JSON text of its own, so it is parsed a second
                        // time into an ErrorType.
                        BizPayEventNotify.ErrorType errorType = gson.fromJson(notify.getErrorMsg(), BizPayEventNotify.ErrorType.class);
                        notify.setErrorType(errorType);
                    }
                    if (notify != null) {
                        // Tags the event with this page's trade number and session, which are set
                        // at the end of onCreate.
                        notify.setTradeNo(tradeNo);
                        notify.setSessionId(sessionId);
                    }
                    PayLinkInfoUtils.getInstance().recordRecceEvent(notify);
                } catch (Throwable throwable) {
                    logMessage("{0}, exception, onReceive from Recce,{1}, action:{2}, data:{3}", "MTBizPayRecceActivity", throwable, action, data);
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(bizPayEventReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Brackets the result forwarding; exitActivityResult at the end closes the bracket.
        PrivacyAopHelper.enterActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Recce-Android", "MTBizPayRecceActivity.onActivityResult");
        // Both bridges get the result with the activity held by recceContext.
        KnbBridgeInvoker.onActivityResult(recceContext.activity, requestCode, resultCode, data);
        MsiActivityContext.onActivityResult(recceContext.activity, requestCode, resultCode, data);
        PrivacyAopHelper.exitActivityResult();
    }

    @Override
    public void onBackPressed() {
        // The view decides how to handle back; the default behaviour applies only when no view was
        // created.
        if (viewImp != null) {
            viewImp.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        BizPayLogger.info("{0} enter MTBizPayRecceActivity ", "MTBizPayRecceActivity");
        Log.i("Recce-Android", "MTBizPayRecceActivity onCreate spend time1 = " + GrayRuleUtils.elapsedSince(MTBizPayManager.startTime));
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.overridePendingTransition(0, 0);
        // Sets the status bar colour to 0.
        StatusBarHelper.setStatusBarColor2(this, 0);

        // Inflated without a parent and then set as the whole content view; the Recce view is
        // added to it below.
        recceContainer = (ViewGroup) LayoutInflater.from(this).inflate(PaladinFacade.recordResult(R.layout.bizpay_recce_layout_container), null);
        setContentView(recceContainer);
        if (savedInstanceState != null) {
            // Rebuilding after process death: mark the url and carry over the saved Recce state
            recceUrl = savedInstanceState.getString("url");
            // The rebuild marker is appended to the saved URL so the page can tell that it was
            // recreated.
            recceUrl = UriParamUtils.appendParam(recceUrl, "rebuild", "true");
            String recceData = savedInstanceState.getString("recce_saved_instance_state");
            if (!TextUtils.isEmpty(recceData)) {
                recceUrl = UriParamUtils.appendParam(recceUrl, "saved_instance_state", recceData);
                Log.i("Recce-Android", "add recceData url = " + recceUrl);
            }
        } else {
            // On a fresh start the URL comes from the intent's data string, passed through
            // getRedirectUrl.
            recceUrl = UrlUtils.getRedirectUrl(getIntent().getDataString());
        }
        Log.i("Recce-Android", "MTBizPayRecceActivity onCreate spend time2 = " + GrayRuleUtils.elapsedSince(MTBizPayManager.startTime));

        // Carries the URL, this activity and the saved state; the later lifecycle callbacks read
        // it.
        recceContext = new RecceLoadParams(recceUrl, this, savedInstanceState);
        if (savedInstanceState != null) {
            // Marks the params as a rebuild whenever a saved state exists.
            recceContext.isRebuild = true;
        }

        // A failure here is caught and reported, so viewImp stays null and the activity still
        // shows an empty container.
        try {
            viewImp = new BizPayRecceView(this, recceContext);
        } catch (Throwable throwable) {
            BizPayLogger.error("{0}, BizPayRecceViewImpl init fail，{1}", "Recce-Android", throwable.getMessage());
            RecceErrorUtils.sendErrorResult(recceContext, 405, "BizPayRecceViewImpl init fail ", false, -1, throwable);
        }

        if (viewImp!=null){
            recceContainer.addView(viewImp.getView());
        }


        // Exceptions from loading are reported as 406, apart from the 405 codes for failed checks
        // inside loadUrl.
        try {
            loadUrl();
        } catch (Throwable thr) {
            BizPayLogger.error("{0}, loadUrl fail，{1}", "Recce-Android", thr.getMessage());
            RecceErrorUtils.sendErrorResult(recceContext,
                    406, "loadUrl fail ", false, -1, thr);
        }
        // Registered even when the view failed to build, so onDestroy always has a receiver to
        // unregister.
        registerEventReceiver();

        // buildReportParams is called once for each key; these two values then tag logs and
        // broadcast events.
        tradeNo = (String) recceContext.buildReportParams().get("trade_no");
        sessionId = (String) recceContext.buildReportParams().get("session_id");
        BizPayReportUtils.reportEvent(recceContext.activity, "bizpay.module.start", new BizPayReportUtils.ParamsBuilder()
                .addParams(recceContext.buildReportParams()).getParams());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.overridePendingTransition(0, 0);
        // Reports the close event before the view is unbound and the receiver is removed.
        BizPayReportUtils.reportEvent(recceContext.activity, "bizpay.module.close",
                new BizPayReportUtils.ParamsBuilder().
                        addParams(recceContext.buildReportParams()).getParams());
        if (viewImp != null) {
            viewImp.unbind();
        }
        if (bizPayEventReceiver != null) {
            unregisterReceiver(bizPayEventReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
        // On the first resume, close the page if it is not attached to any task
        if (!resumedOnce) {
            // getTaskId returns -1 when the activity is not attached to any task.
            int i = getTaskId();
            if (i == -1) {
                finish();
            }
        }
        // Set unconditionally, so instances created later skip the task check.
        resumedOnce = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("Recce-Android", "MTBizPayRecceActivity.onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike onActivityResult, only the Knb bridge is told about permission results.
        KnbBridgeInvoker.onRequestPermissionsResult(recceContext.activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // The value reported is the time elapsed since recceContext.startTime, measured on the
            // first resume.
            BizPayReportUtils.reportEventWithValue(recceContext.activity, "bizpay.module.load",
                    new BizPayReportUtils.ParamsBuilder().addParams(
                            recceContext.buildReportParams()).getParams(), GrayRuleUtils.elapsedSince(recceContext.startTime));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // After a rebuild, recceUrl already includes the rebuild parameters appended in onCreate.
        outState.putString("url", recceUrl);
        if (viewImp != null) {
            String recceDate = viewImp.getSavedState();
            // Only a non-empty state is stored, matching the emptiness check in onCreate.
            if (!TextUtils.isEmpty(recceDate)) {
                outState.putString("recce_saved_instance_state", recceDate);
                Log.i("Recce-Android", "onSaveInstanceState recceData = " + recceDate);
            }
        }
        super.onSaveInstanceState(outState);
        Log.i("Recce-Android", "onSaveInstanceState url = " + recceUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (null != viewImp) {
                // After a stop with wasHidden set, the view gets onEnterForeground; otherwise it
                // gets appear.
                if (wasHidden) {
                    viewImp.onEnterForeground();
                } else {
                    viewImp.appear();
                }
            }
        } catch (Throwable throwable) {
            BizPayLogger.error("{0}, BizPayRecceActivity onStart error，{1}", "Recce-Android", throwable.getMessage());
            String errTitle = "BizPayRecceActivity onStart error";
            if (recceContext != null) {
                // Errors are only reported when recceContext exists.
                RecceErrorUtils.sendErrorResult(recceContext, 405, errTitle, false, -1, throwable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (viewImp != null && recceContext != null) {
                // If the app is still in the foreground at stop time, the view gets
                // onEnterBackground and wasHidden is set; otherwise it gets disappear and
                // wasHidden is cleared.
                if (AppStateUtils.isAppOnForeground(recceContext.activity)) {
                    viewImp.onEnterBackground();
                    wasHidden = true;
                } else {
                    viewImp.disappear();
                    wasHidden = false;
                }
            }
        } catch (Throwable throwable) {
            BizPayLogger.error("{0}, BizPayRecceActivity onStop error，{1}", "Recce-Android", throwable.getMessage());
            String errTitle = "BizPayRecceActivity onStop error";
            if (recceContext != null) {
                // Unlike the report in onStart, this one passes the params' TTI flag and time.
                RecceErrorUtils.sendErrorResult(recceContext, 405, errTitle, recceContext.isTti, recceContext.ttiTime, throwable);
            }
        }
    }

    /**
     * Null until the end of onCreate, so log lines written earlier carry a null trade number.
     */
    public String tradeNo;
    public String sessionId;

    /**
     * The pattern uses numbered placeholders such as {0}, filled from args in order, and each line
     * is tagged with tradeNo.
     */
    public final void logMessage(@NonNull String pattern, @Nullable Object... args) {
        PayLogHelper.logToCat(tradeNo, pattern, args);
    }
}
