/*
 * Decides whether views are marked as ignored and whether a change in a grid-type container comes
 * only from ignored views. isIgnoreView matches a view by its string tag, or by its view name when
 * the shell supplies a ViewIdentifier, and records that an ignored view was seen.
 * isOnlyIgnoreChange compares the current grid type and child count with the previous call's
 * values and then stores the new values. Both return false unless FFP monitoring is running or the
 * page has type 1 and falls in ignore-filter group 1. That page-type check needs setPathHelper to
 * have been called.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.common.weaver.impl.PagePathProvider;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.ShellHolder;
import com.meituan.android.common.weaver.impl.ViewIdentifier;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;
import com.meituan.android.common.weaver.impl.utils.FFPMonitor;
import com.meituan.android.common.weaver.impl.utils.Logger;

/**
 * @description : 容器化列表忽略调整
 */

public class IgnoreViewDetector {
    public boolean hasIgnoreView;
    public int lastChildCount;
    public String lastGridViewType;
    public PagePathHelper pathHelper;
    public ViewIdentifier nativeIdHelper;
    /**
     * The AB group for test_ignore_filter is read once at construction.
     */
    public int ignoreFilterMode;

    public IgnoreViewDetector() {
        hasIgnoreView = false;
        lastChildCount = 0;
        ignoreFilterMode = RemoteConfig.instance.getAbGroup("test_ignore_filter");
        PagePathProvider pagePathProvider = ShellHolder.shell;
        // Without a shell, nativeIdHelper stays null, so only the view tag can mark a view as
        // ignored.
        if (ShellHolder.isShellMissing(pagePathProvider)) {
            return;
        }
        ViewMatcher mscIdentifier = pagePathProvider.getDefaultMatcher();
        if (mscIdentifier instanceof ViewIdentifier) {
            nativeIdHelper = (ViewIdentifier) mscIdentifier;
        }
    }

    public final boolean isEnabled() {
        //FFP 监控运行中, 或页面类型为1且处于忽略过滤实验组
        return FFPMonitor.getInstance().isRunning() || (pathHelper != null && 1 == pathHelper.getPageType() && ignoreFilterMode == 1);
    }

    public void addIgnoreFilterParam(@NonNull FFPEvent offlinePackageStore) {
        if (pathHelper != null && 1 == pathHelper.getPageType()) {
            offlinePackageStore.putParam("test_ignore_filter", ignoreFilterMode);
        }
    }

    public boolean isIgnoreView(View view) {
        if (!isEnabled()) return false;
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        String nativeId = nativeIdHelper != null ? nativeIdHelper.getViewName(view) : "";
        boolean isIgnore = "ffp_ignore_view_tag".equals(tag) || "ffp_ignore_view_tag".equals(nativeId);
        // Once set, this flag stays true because nothing in this class resets it.
        if (!hasIgnoreView && isIgnore) {
            hasIgnoreView = true;
        }
        Logger.getInstance().trace("IgnoreViewDetector", ":  isIgnoreView: view=", view, " isIgnore=", isIgnore, " tag=", tag, " nativeID=", nativeId);
        return isIgnore;
    }

    public boolean isOnlyIgnoreChange(@NonNull String currentGridViewType, int curChildCount) {
        if (!isEnabled()) return false;
        // For example, after a call with ("grid", 5), a second call with ("grid", 5) returns true
        // if an ignored view was seen, while ("grid", 6) returns false. The first call is always
        // false because lastGridViewType starts as null.
        boolean isOnlyIgnoreChange = hasIgnoreView && currentGridViewType.equals(lastGridViewType) && curChildCount == lastChildCount;
        Logger.getInstance().trace("IgnoreViewDetector", " isOnlyIgnoreChange=", isOnlyIgnoreChange,
            " hasIgnoreView=", hasIgnoreView,
            ", lastChildCount=", lastChildCount,
            ", curChildCount=", curChildCount,
            ", lastGridViewType=", lastGridViewType,
            ", currentGridViewType=", currentGridViewType);
        // These values are stored only while the detector is enabled, so calls made while it is
        // disabled leave the previous baseline in place.
        lastGridViewType = currentGridViewType;
        lastChildCount = curChildCount;
        return isOnlyIgnoreChange;
    }

    public void setPathHelper(PagePathHelper pathHelper) {
        this.pathHelper = pathHelper;
    }
}
