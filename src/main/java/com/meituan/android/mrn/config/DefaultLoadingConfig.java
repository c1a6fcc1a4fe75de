/*
 * Provides a base loading configuration. Its real work is building the loading-page view from a
 * common layout. The icon, style and pull-refresh hooks return -1 or null, and the class stays
 * abstract.
 */
package com.meituan.android.mrn.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.rentenia.android.sellermp.R;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshHeader;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: MrnConfig的默认实现，提供默认的加载页Loading样式
 */

public abstract class DefaultLoadingConfig implements MrnConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getStyleRes() {
        return -1;
    }

    @Override
    public PullRefreshHeader createPullRefreshView(Context context) {
        return null;
    }

    @Override
    @NonNull
    public ConfigView getEnvironment() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DefaultLoadingConfig.changeQuickRedirect;
        // When the static redirect reports support for this method, the call goes to it and its
        // result is returned instead of the body below.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1777319)) {
            return (ConfigView) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1777319);
        }
        return new LoadingViewImpl(PaladinFacade.recordResult(R.layout.mrn_common_loading_layout));
    }

    @Override
    public int getLoadingIcon() {
        return -1;
    }

    @Override
    public int getErrorIcon() {
        return -1;
    }
}
