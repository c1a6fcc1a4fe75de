/*
 * Abstraction over the screen that shows a page. It covers identity and state queries, access to
 * the window, root view and intent, loading and splash control, error handling and activity
 * launching. It extends LifecycleOwner, so implementers also expose an Android Lifecycle that
 * observers can attach to.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Map;

import com.meituan.msc.modules.api.widget.WidgetHandler;

public interface PageContext extends android.arch.lifecycle.LifecycleOwner {
    boolean isFirstLaunch();

    String getAppId();

    Activity getActivity();

    String getPageTitle();

    Window getWindow();

    View getRootView();

    int getStatusBarHeight();

    boolean isPageFinished();

    boolean isVisible();

    Map<String, String> getQueryParams();

    boolean isLoading();

    boolean isDestroyed();

    boolean isBackEnabled();

    String getSessionId();

    /**
     * pagePath must be non-null, while bundle may be null, per the support annotations.
     */
    Intent createIntent(@NonNull String pagePath, @Nullable Bundle bundle);

    void hideSplashScreen();

    void hideLoading();

    void customErrorViewLayout(View view);

    String getPageUrl();

    void attachContainer(ViewGroup container);

    boolean handleError(String msg, int reason, Throwable cause);

    void setWidgetHandler(WidgetHandler widgetHandler);

    boolean isSwipeEnabled();

    Intent getIntent();

    <T extends View> T findViewById(int id);

    /**
     * options may be null; the signature matches Activity.startActivityForResult(Intent, int,
     * Bundle).
     */
    void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options);
}
