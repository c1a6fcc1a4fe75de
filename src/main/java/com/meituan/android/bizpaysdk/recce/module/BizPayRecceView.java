/*
 * Hosts one Recce page inside a FrameLayout and drives its life: the constructor builds the
 * RecceContext2 with error, load and report hooks, stacks a loading spinner under the root view
 * and starts a load-timeout timer. The caller then takes the view, calls loadUrl, and forwards
 * appear, disappear, back, background and foreground events, ending with unbind. Render
 * completion, TTI and error results flow back through the callbacks into the shared renderFinished
 * and ttiTime fields and into the RecceLoadParams object, which also supplies the parameters for
 * every report.
 */
package com.meituan.android.bizpaysdk.recce.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.bizpaysdk.utils.AppStateUtils;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.bizpaysdk.utils.DensityUtils;
import com.meituan.android.bizpaysdk.utils.GrayRuleUtils;
import com.meituan.android.bizpaysdk.utils.RecceErrorUtils;
import com.meituan.android.recce.RecceBridgeCallback;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.dev.DevToolManager;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.reporter.StatusParamsProvider;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.recce.views.progressdialog.RecceProgressDialog;

import java.util.HashMap;

/**
 * 承载 Recce 页面的视图及其生命周期
 */
public class BizPayRecceView {

    /**
     * Root view bound to recceContext; every lifecycle call in this class is forwarded to it.
     */
    public RecceRootView rootView;

    /**
     * Holds the spinner and the root view; getView returns it to the host.
     */
    public FrameLayout container;
    public RecceProgressDialog progressDialog;
    /**
     * Main-looper handler that runs the load-timeout task; unbind clears all its pending work.
     */
    public Handler mainHandler;
    //是否开始加载
    public boolean loadStarted = false;
    //是否渲染完成
    public volatile boolean renderFinished = false;
    //是否首次进入后台
    public boolean firstBackground = true;
    //是否首次回到前台
    public boolean firstForeground = true;

    /**
     * Counted before each report, so the first background event reports 1 together with
     * firstBackground still true.
     */
    public int onBackgroundTimes = 0;
    public int onForegroundTimes = 0;
    //tti时间
    public long ttiTime = -1;
    /**
     * Construction time, used to work out appSwitchTime in reportEvent.
     */
    public long createTime;
    //当前的参数
    public RecceLoadParams params;
    /**
     * Its session is handed to params so that reports can include processStatus.
     */
    public RecceContext2 recceContext;
    /**
     * Updated on every loadUrl call, even when the call is ignored because loading has already
     * started.
     */
    public String loadedUrl = null;

    /**
     * Steps run in a set order: mainHandler and params must be assigned before
     * scheduleLoadTimeout, because the timeout is read from params.cashierSource. Starting the
     * timer first means it counts from construction, not from loadUrl.
     */
    public BizPayRecceView(Context context, RecceLoadParams params) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.params = params;
        createTime = System.currentTimeMillis();
        scheduleLoadTimeout(params);

        // Step 1: Create RecceContext， 这个会提前绑定好 bundle,初始化相关的js环境
        recceContext = RecceContext2.newBuilder(context, params.url, "bizpay")
                .setExceptionHandler(createExceptionHandler(params))
                .setEnvironment(createResourceListener(params))
                .setReporter(createReporter(params))
                .build();
        // 存储信息  上下文信息存储下来，
        params.setRecceSession(recceContext.getSession());
        // Step 2: Create RecceRootView
        rootView = new RecceRootView(recceContext);

        // Step 3: Create Container
        container = new FrameLayout(context);

        // Added to the container before the root view, so the root view is drawn above the 130 dp
        // centered spinner once it has content.
        progressDialog = new RecceProgressDialog(context);

        // 初始化RecceProgressDialog，并将其添加到FrameLayout中
        //RECCE 加载的圆圈
        int px = DensityUtils.dp2px(130.0F);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(px, px, Gravity.CENTER);
        container.addView(progressDialog, lp);
        //加载rn视图。
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Reported after the session is stored in params, so processStatus is already filled in.
        BizPayReportUtils.reportEvent(params.activity, "bizpay.page.start", new BizPayReportUtils.ParamsBuilder().addParam("cashier_type", "FLOATING_CASHIER").addParams(params.buildReportParams()).getParams());
        Log.d("Recce-Android", "RecceViewImpl bizpay_recce_create ");
        Log.i("Recce-Android", "BizPayRecceViewImpl init spend time = " + GrayRuleUtils.elapsedSince(MTBizPayManager.startTime));
    }

    /**
     * 清除loading 事件
     */
    private void clearLoadingState() {
        // Null checks let this run safely from the deferred post in clearLoadingLater, whatever
        // the view's state at that point.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // With the spinner gone, a transparent background lets the host screen show through
        // wherever the page does not paint.
        if (container != null && params != null && params.activity != null) {
            //将背景换为透明
            container.setBackgroundColor(params.activity.getResources().getColor(R.color.bizpay_transparent));
        }

    }


    //appear 是显示的时候调用
    public void appear() {

        // Forwards visibility to the Recce application. Nothing here requires loadUrl to have been
        // called first.
        rootView.appear();
        Log.i("Recce-Android", "recceRootView appear");
    }

    /**
     * 注销时调用，卸载 Recce 应用并释放资源
     */
    public void unbind() {
        //清除loading
        clearLoadingLater();
        //卸载RN相关的东西
        rootView.unmountRecceApplication();
        //去释放运行的相关东西
        if (mainHandler != null) {
            // Drops the pending load-timeout task, so a closed page never reports 409. The spinner
            // cleanup was posted on progressDialog rather than on this handler, so it is not
            // removed.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (params != null) {
            // Event value is 1 if the page reached TTI (render callback fired) before closing,
            // otherwise 0.
            BizPayReportUtils.reportEventWithValue(params.activity, "recce.page.close", new BizPayReportUtils.ParamsBuilder().addParams(params.buildReportParams()).getParams(), params.isTti ? 1L : 0L);
        }
        Log.i("Recce-Android", "recceRootView unbind");
    }

    /**
     * 模块不可见时调用
     */

    public void disappear() {
        // Mirror of appear; forwards loss of visibility to the root view.
        rootView.disappear();
        Log.i("Recce-Android", "recceRootView disappear");
    }

    /**
     * Posts to the spinner view so that the dismissal and background change run on the UI thread,
     * even when called from a loader callback.
     */
    public void clearLoadingLater() {
        if (progressDialog == null) {
            return;
        }
        // Runs after the current message, not at once.
        progressDialog.post(() -> clearLoadingState());
    }


    /**
     * 返回容器
     * @return  返回  View
     */
    public View getView() {
        // Showing the spinner each time the view is fetched means it stays visible until the
        // render callback clears it.
        showProgressDialog();
        return container;
    }


    // 从horn里面获取超时的时间
    public final int getLoadTimeout() {
        // A non-empty remote value is taken as the delay in milliseconds. Otherwise the timeout is
        // 8000 ms.
        String saveTimeOut = RecceHornConfig.getTimeout(params.cashierSource);
        if (!TextUtils.isEmpty(saveTimeOut)) {
            return Integer.parseInt(saveTimeOut);
        } else {
            return 8000;
        }
    }

    /**
     * 加载 RecceApplication
     *
     * @param url 加载的URL
     */
    public void loadUrl(String url) {
        //开始加载， 我们这里判断是否开始加载
        try {
            // Only the first call starts the application. Later calls only record the URL.
            loadedUrl = url;
            if (loadStarted) {
                return;
            }
            // Set before the scheme check, so a rejected URL also blocks any later attempt.
            loadStarted = true;
            //判断url的scheme。
            if (!url.startsWith("recce")) {
                // Error 407 for any URL whose text does not begin with "recce". ttiTime is still
                // -1 here unless a render callback has already run.
                RecceErrorUtils.sendErrorResult(params, 407, "scheme is not recce", renderFinished, (int) ttiTime, null);
                return;
            }
            //设置url
            recceContext.setUrl(url);
            // Runs only after setUrl, so the application starts against the new URL.
            rootView.startRecceApplication();
        } catch (Throwable e) {
            // Any throw from setUrl or startRecceApplication becomes error 405 instead of reaching
            // the caller.
            BizPayLogger.logFormat("{0}, BizPayRecceViewImpl loadUrl exception\uff0c{1}", "Recce-Android", e.getMessage());
            RecceErrorUtils.sendErrorResult(params, 405, "loadUrl exception", renderFinished, (int) ttiTime, e);
        }
    }

    /**
     * 物理按键按下的方法 仅android
     */

    public void handleBackPressed() {
        rootView.onBackPressed();
        Log.i("Recce-Android", "recceRootView onBackPressed");
    }

    // 前后台切换上报事件
    public final void reportEvent(String eventName) {
        // Reporting failures are swallowed, so lifecycle forwarding in
        // onEnterBackground/onEnterForeground is never interrupted.
        try {
            BizPayReportUtils.reportEvent(params.activity, eventName, new BizPayReportUtils.ParamsBuilder()
                    .addParam("name", "bizpay.module.custom")
                    .addParam("onBackgroundTimes", onBackgroundTimes)
                    .addParam("onForegroundTimes", onForegroundTimes)
                    .addParam("firstBackground", firstBackground)
                    .addParam("firstForeground", firstForeground)
                    .addParam("appSwitchTime", GrayRuleUtils.elapsedSince(createTime))
                    .addParam("bizpayStatus", AppStateUtils.isAppOnForeground(params.activity))
                    .addParams(params.buildReportParams()).getParams());
        } catch (Exception e) {

        }
    }

    /**
     * 安排加载超时检测
     *
     * @param params 参数
     */
    public final void scheduleLoadTimeout(RecceLoadParams params) {
        // Without params there is no timeout and no activity to report against.
        if (params == null) {
            return;
        }
        //mainHandler 主线程
        //安排一个延时任务
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //activity 为空或已渲染完成时不处理
                if (params == null || params.activity == null || renderFinished) {
                    return;
                }
                //说明超时时间内rn 没有加载完成
                HashMap<String, Object> data = new HashMap<>();
                data.put("name", "bizpay.module.custom");
                data.put("status", "fail");
                data.put("error_name", "recce load timeout");
                data.put("last_exception", "recce load timeout");
                data.putAll(params.buildReportParams());
                BizPayReportUtils.reportEvent(params.activity, "recce.load.timeout", data);
                // Sent with renderFinished forced to false, because the check above has just
                // passed.
                RecceErrorUtils.sendErrorResult(params, 409, "error load timeout", false, (int) ttiTime, null);
            }
        }, getLoadTimeout());
    }

    //显示小圆圈
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }


    /**
     * 当应用程序进入后台时被调用的方法
     */
    public void onEnterBackground() {
        // Counter is incremented before reporting and the first flag cleared after, so the first
        // background event carries times=1 and firstBackground=true.
        rootView.toBackground();
        onBackgroundTimes++;
        reportEvent("recce.app.background");
        firstBackground = false;
        Log.i("Recce-Android", "recceRootView toBackground");
    }

    /**
     * 当应用程序进入前台时被调用的方法
     */
    public void onEnterForeground() {

        // Same order as onEnterBackground: count, report, then clear firstForeground.
        rootView.toForeground();
        onForegroundTimes++;
        reportEvent("recce.app.foreground");
        firstForeground = false;
        Log.i("Recce-Android", "recceRootView toForeground");
    }

    // 创建上报统计器：创造上报状态，该类提供了一个抽象方法，供开发者提供自定义的上报参数。
    public final StatusParamsProvider createReporter(final RecceLoadParams params) {
        // Builds a new map on each call, so the loader always gets the current wasm version, TTI
        // and session values.
        return new StatusParamsProvider() {
            @Override
            public HashMap<String, Object> getParams() {
                return new HashMap<>(params.buildReportParams());
            }
        };
    }

    // 自定义异常处理器：捕获JS运行中的异常并使用自定义方式进行处理

    /**
     * 这个接口主要是提供 异常运行参数相关的内容
     *
     * @param params 报错统计参数
     * @return 返回处理器
     */
    public final RecceExceptionHandler createExceptionHandler(final RecceLoadParams params) {
        return new RecceExceptionHandler() {
            @Override
            public void handleException(final int errorCode, final String errorName, final Throwable errorMsg) {
                // Handler errors are swallowed so that a failed report cannot throw back into the
                // JS exception path.
                try {
                    Log.d("Recce-Android", "RecceExceptionHandler errorCode " + errorCode + " errorName: " + errorName + " errorMsg: " + (errorMsg == null ? "" : errorMsg.getMessage()));
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("name", "bizpay.module.custom");
                    data.put("error_message", errorMsg != null ? errorMsg.getMessage() : "");
                    data.put("status", "fail");
                    data.put("error_name", errorName);
                    data.put("error_code", String.valueOf(errorCode));
                    data.put("last_exception", errorName);
                    data.putAll(params.buildReportParams());
                    BizPayReportUtils.reportEvent(params.activity, "recce.running.exception", data);
                    // The error result carries the render state and TTI known at this moment;
                    // ttiTime is -1 before rendering.
                    RecceErrorUtils.sendErrorResult(params, errorCode, errorName, renderFinished, (int) ttiTime, errorMsg);
                } catch (Exception e) {

                }
            }

            @Override
            public void handleNotifyError(int code, String message, String extraData) {
                Log.d("Recce-Android", "NotifyError code " + code + " message: " + message + " extraData: " + extraData);

                if (params == null) {
                    return;
                }
                Activity hostActivity = params.activity;

                //如果处于调试模式中
                if (DebugUtils.isDebuggable(hostActivity)) {
                    // Debuggable builds show the error as a long toast instead of reporting
                    // recce.running.error.
                    Toast.makeText(hostActivity, "code:" + code + ", message:" + message + ", extraData:" + extraData, Toast.LENGTH_LONG).show();
                } else {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("name", "bizpay.module.custom");
                    data.put("error_message", message);
                    data.put("status", "fail");
                    data.put("error_code", code);
                    data.put("last_exception", message);
                    data.putAll(params.buildReportParams());
                    BizPayReportUtils.reportEvent(params.activity, "recce.running.error", data);
                }
                // Reached in both debug and release builds when a dev-tool delegate is enabled.
                if (DevToolManager.getInstance().isDelegateEnabled()) {
                    DevToolManager.getInstance().getDelegate().invoke("reportError", "business_error", code, message, extraData);
                }

                //这个是主动传递出去的，rn传递出去的
                RecceErrorUtils.sendErrorResult(params, code, message, params.isTti, params.ttiTime, null);
            }
        };
    }

    /**
     * 创建资源监听，用于监听RecceContext2加载的状态
     * 渲染完成会设置renderFinished，产生的tti 也记录在这里
     */
    public final RecceBridgeCallback createResourceListener(final RecceLoadParams params) {
        return new RecceBridgeCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(String currentWasmVersion, String customStringModuleName) {
                // 加载完毕
                Log.i("Recce-Android", "onResourceReady  spend time = " + GrayRuleUtils.elapsedSince(MTBizPayManager.startTime));
                // Records wasm details before rendering, so later reports carry wasm_version and
                // the load time since params.startTime.
                params.wasmVersion = currentWasmVersion;
                params.wasmTime = (int) GrayRuleUtils.elapsedSince(params.startTime);
            }

            @Override
            public void onFailed(String failedReason) {
                try {
                    //渲染完成，清除loading
                    clearLoadingLater();
                    // This callback is what marks the page as rendered: it stops the timeout from
                    // reporting and gives later error results and the close event their TTI.
                    renderFinished = true;
                    //加载用户数 走到页面的时间
                    params.isTti = true;
                    // TTI is measured from params.startTime, set when the params object was built,
                    // not from this view's construction.
                    ttiTime = GrayRuleUtils.elapsedSince(params.startTime);
                    params.ttiTime = (int) ttiTime;
                    // The failure reason travels as extraTag, and ttiTime is also the event value.
                    BizPayReportUtils.reportEventWithValue(params.activity, "bizpay.page.load", new BizPayReportUtils.ParamsBuilder().addParam("cashier_type", "FLOATING_CASHIER")
                            .addParam("extraTag", failedReason)
                            .addParam("timeToSDK", GrayRuleUtils.elapsedSince(MTBizPayManager.startTime))
                            .addParams(params.buildReportParams())
                            .getParams(), ttiTime);
                    Log.d("Recce-Android", "onRenderFinished ttiTime = " + ttiTime);
                    Log.i("Recce-Android", "onRenderFinished spend time = " + GrayRuleUtils.elapsedSince(MTBizPayManager.startTime));
                } catch (Exception e) {
                }
            }

            @Override
            public void onProgress(int loaded, int total) {

            }
        };
    }

    //获取 Recce 实例保存的状态
    public String getSavedState() {
        // Delegates to the root view; the string can be kept for a later rebuild.
        return rootView.onSaveRecceInstanceState();
    }
}
