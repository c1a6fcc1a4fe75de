/*
 * Contract for the host of one page inside a container. It reports display flags, owns the
 * PageController, builds layout params, and routes back presses, input and activity results. It
 * also exposes identity such as the page id and index. ContainerNavigator receives a PageHost when
 * a page is destroyed or returns a child result, and PageStackHost exposes the stacked hosts
 * through getHosts and its index lookups.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meituan.msc.common.framework.interfaces.EnvironmentInfo;
import com.meituan.msc.modules.api.input.InputEvent;
import com.meituan.msc.modules.page.LegacyPage;
import com.meituan.msc.modules.page.PageController;
import com.meituan.msc.modules.page.PageLayoutParams;
import com.meituan.msi.bean.ApiContext;

import java.util.Map;

public interface PageHost {
    boolean isFullScreen();

    boolean isNavigationBarHidden();

    boolean isTransparentTitle();

    Intent getIntent();

    Activity getActivity();

    PageController getPageInstance();

    ViewGroup.LayoutParams createLayoutParams(PageLayoutParams options);

    boolean consumeBackPress(boolean isGesture);

    boolean isRendered();

    boolean isFirstPage();

    void reportLaunchTime(long dispatchTime, int pageCount);

    void setTitle(String title);

    void handleActivityResult(int requestCode, Intent data);

    boolean isFinished();

    boolean isPathMatched(String path);

    boolean isPaused();

    void setInputHandler(InputEvent inputHandler);

    EnvironmentInfo getEnvironment();

    void refresh();

    int getPageId();

    Map<String, Object> getExtraData();

    void startActivityWithBundle(Intent intent, int requestCode, Bundle bundle, ApiContext simpleCallback);

    void destroy();

    int getPageIndex();

    PageContext getPageContext();

    void dispatchInput(InputEvent input);

    android.arch.lifecycle.ViewModelProvider.Factory getViewModelFactory();

    void setPath(String path);

    /**
     * Marked deprecated; getPageInstance returns the page as a PageController instead of a
     * LegacyPage.
     */
    @Deprecated
    LegacyPage getCurrentPage();
}
