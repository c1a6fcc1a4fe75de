/*
 * Titans plugin that feeds container and page events into one WhiteScreenCheckerDelegate per
 * plugin instance. onTitansReady loads the config. onContainerCreated applies the debug flag, and
 * only when the switch ends up on does it build the checker with TitansCheckerStrategyImpl and
 * register a scroll listener. getWebPageLifeCycle returns page callbacks only if the delegate's
 * switch is already on, which requires prepareConfig to have run. The page callbacks forward
 * loads, errors and console messages, and the container callbacks forward resume, pause and
 * destroy.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.ContainerLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebOverrideUrlLoadingParam;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.WebUrlLoadParam;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.utils.OnWebEventListener;
import com.sankuai.titans.protocol.utils.WebResourceError;

import java.lang.ref.WeakReference;

/**
 * WebView白屏检测插件
 */

@TitansPlugin(name = "whiteScreenPlugin", version = "21.0.6", events = {})
public class WhiteScreenPlugin implements ITitansPlugin {

    public WhiteScreenCheckerDelegate delegate;

    public WhiteScreenPlugin() {
        delegate = new WhiteScreenCheckerDelegate();
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        // Before prepareConfig, config is null and getSwitch is false, so no page callbacks are
        // installed.
        if (!delegate.getSwitch()) {
            return null;
        }
        return new WebPageLifeCycleAdapter() {
            @Override
            public boolean onWebUrlLoad(ITitansWebPageContext context, WebUrlLoadParam param) {
                // Falls back to the page's current URL when the load parameter has none, so the
                // currentURL tag stays filled.
                delegate.onWebUrlLoad(!TextUtils.isEmpty(param.getUrl()) ? param.getUrl() : context.getUrl());
                return false;
            }

            @Override
            public boolean onWebOverrideUrlLoading(ITitansWebPageContext context, WebOverrideUrlLoadingParam param) {
                delegate.onWebOverrideUrlLoading(!TextUtils.isEmpty(param.getUrl()) ? param.getUrl() : context.getUrl());
                return false;
            }

            // WebResourceRequest and its isForMainFrame check need API 21.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onWebReceivedHttpError(ITitansWebPageContext context, WebResourceRequest request, WebResourceResponse errorResponse) {
                delegate.onWebReceivedHttpError(request);
            }

            @Override
            public void onWebReceivedError(ITitansWebPageContext context, WebResourceRequest request, WebResourceError error) {
                delegate.onWebReceivedError();
            }

            @Override
            public boolean onConsoleMessage(ITitansWebPageContext context, ConsoleMessage msg) {
                delegate.onConsoleMessage(msg);
                return false;
            }
        };
    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        return new ContainerLifeCycleAdapter() {

            @Override
            public void onContainerCreated(ITitansContainerContext context) {
                boolean debugMode = context.getTitansContext().getAppInfo().isDebugMode();
                // Debug builds force detection on. Otherwise the remote switch decides, and when
                // it is off the checker and scroll listener are never created.
                if (!delegate.prepareConfig(debugMode)) return;
                // Wrapping the activity in a WeakReference keeps the checker and strategy from
                // holding it strongly.
                WeakReference<Activity> activity = new WeakReference<>(context.getActivity());
                IServiceManager serviceManager = context.getTitansContext().getServiceManager();
                delegate.onContainerCreated(activity, serviceManager, new WhiteScreenCheckerDelegate.CheckerStrategyProvider() {
                    @Override
                    public CheckerStrategy get(WhiteScreenConfig config, ILogger logger, long startTimestamp, WeakReference<Activity> targetActivity) {
                        return new TitansCheckerStrategyImpl(config, logger, startTimestamp, targetActivity);
                    }
                });
                // Registered only after the checker exists, so the first scroll cancels detection
                // through the delegate.
                context.registerWebEventListener(new OnWebEventListener() {
                    @Override
                    public void onWebViewScrollChanged(int currentX, int currentY, int oldX, int oldY) {
                        delegate.onWebViewScrollChanged();
                    }
                });
            }

            @Override
            public void onContainerResume(ITitansContainerContext context) {
                delegate.onContainerResume();
            }

            @Override
            public void onContainerPause(ITitansContainerContext context) {
                Activity activity = context.getActivity();
                // Separates closing, which cancels the check, from moving to the background, which
                // pauses it.
                boolean isFinishing = activity.isFinishing();
                delegate.onContainerPause(isFinishing);
            }

            @Override
            public void onContainerDestroy(ITitansContainerContext context) {
                delegate.onContainerDestroy();
            }

        };
    }

    @Override
    public View getDebugItem(Activity targetActivity) {
        // The plugin adds no debug view.
        return null;
    }

    @Override
    public void onTitansReady(ITitansContext titansContext) {
        // Safe to repeat, because WhiteScreenConfig.init returns early once its flag is set.
        WhiteScreenCheckerDelegate.onTitansReady();
    }

}
