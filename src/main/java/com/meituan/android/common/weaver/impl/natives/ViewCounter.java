/*
 * Walks a view tree and keeps four tallies: views seen, views with a visible global rect, visible
 * TextViews or ImageViews, and views under each type letter reported by the supplied ViewMatchers.
 * reset zeroes the counters and seeds the type keys. countTree then counts the root and, depending
 * on whether the root is shown and on the two flags, its whole subtree through countChildren.
 * Counters accumulate across calls until the next reset.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ViewCounter {
    static {
        PaladinFacade.recordId(-5840314420082963418L);
    }
    //可见的 TextView/ImageView 个数
    public int matchedCount;
    //可见区域的个数
    public int visibleCount;
    //所有区域数
    public int totalCount;
    /**
     * Maps each type letter to a view count; only keys seeded by reset are ever incremented.
     */
    public Map<String, Integer> typeCounts;
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewCounter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3971818)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3971818);
            return;
        }
        typeCounts = new HashMap<>();
    }

    public void countTree(@NonNull View rootView, boolean countUnderHiddenView, boolean countUnderShownView, @NonNull List<ViewMatcher> viewMatchers) {
        if (PatchProxy.isSupport(new Object[]{rootView, new Byte(countUnderHiddenView ? (byte) 1 : (byte) 0), new Byte(countUnderShownView ? (byte) 1 : (byte) 0), viewMatchers}, this, changeQuickRedirect, 9726307)) {
            PatchProxy.accessDispatch(new Object[]{rootView, new Byte(countUnderHiddenView ? (byte) 1 : (byte) 0), new Byte(countUnderShownView ? (byte) 1 : (byte) 0), viewMatchers}, this, changeQuickRedirect, 9726307);
            return;
        }
        // The whole walk depends on the view-info switch, so type counting also stops when only
        // that switch is off.
        if (!RemoteConfig.instance.isViewInfoEnabled()) return;
        if (rootView == null) return;
        countView(rootView, viewMatchers);
        if (!(rootView instanceof ViewGroup)) return;
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        // The root is counted either way; the flags decide whether descendants are counted under a
        // hidden root and under a shown one.
        if (!FFPUtils.isViewShown(rootViewGroup, true)) {
            if (countUnderHiddenView) countChildren(rootViewGroup, viewMatchers);
        } else {
            if (countUnderShownView) countChildren(rootViewGroup, viewMatchers);
        }
    }

    public void countChildren(@NonNull ViewGroup rootViewGroup, @NonNull List<ViewMatcher> viewMatchers) {
        if (PatchProxy.isSupport(new Object[]{rootViewGroup, viewMatchers}, this, changeQuickRedirect, 13524766)) {
            PatchProxy.accessDispatch(new Object[]{rootViewGroup, viewMatchers}, this, changeQuickRedirect, 13524766);
            return;
        }
        if (!RemoteConfig.instance.isViewInfoEnabled()) return;
        if (rootViewGroup == null) return;
        if (rootViewGroup.getChildCount() == 0) return;
        // An explicit stack replaces recursion, so deep hierarchies do not grow the thread's call
        // stack.
        LinkedList<View> stk = new LinkedList<>();
        //模拟递归，把根找出来
        stk.push(rootViewGroup);
        //遍历子树
        while (stk.size() > 0) {
            View p = stk.pop();
            //根不应该 统计 根的callback已经统计了
            if (p != rootViewGroup) countView(p, viewMatchers);
            //取到叶子，它没有子节点可遍历
            if (!(p instanceof ViewGroup)) continue;
            ViewGroup pvg = (ViewGroup) p;
            // Pushing children last-to-first makes them pop in index order, giving the same
            // pre-order as a recursive walk: with children A, B, C, A and its subtree are counted
            // before B.
            for (int i = pvg.getChildCount() - 1; i >= 0; i--) {
                stk.push(pvg.getChildAt(i));
            }
        }
    }

    public void countView(@NonNull View check, @NonNull List<ViewMatcher> viewMatchers) {
        if (PatchProxy.isSupport(new Object[]{check, viewMatchers}, this, changeQuickRedirect, 6638270)) {
            PatchProxy.accessDispatch(new Object[]{check, viewMatchers}, this, changeQuickRedirect, 6638270);
            return;
        }
        if (check == null) return;
        RemoteConfig config = RemoteConfig.instance;
        // The view-info and view-type switches are independent: the three totals need the first,
        // and typeCounts needs the second.
        if (config.isViewInfoEnabled()) {
            //统计所有的 view
            totalCount++;
            // getGlobalVisibleRect returns false when no part of the view is visible on screen, so
            // visibleCount and matchedCount leave such views out.
            Rect rect = new Rect();
            //判断是否可见
            if (check.getGlobalVisibleRect(rect)) {
                //统计可见的
                visibleCount++;
                if (isTextOrImage(check)) {
                    //统计可见的 TextView/ImageView
                    matchedCount++;
                }
            }
        }
        //统计不同解析器对应的view情况
        if  (config.isViewTypeEnabled()) {
            List<String> viewTypes = new ArrayList<>();
            if (viewMatchers != null && viewMatchers.size() > 0) {
                for (ViewMatcher matcher : viewMatchers) {
                    String viewType = matcher.getViewType(check);
                    if (TextUtils.isEmpty(viewType)) continue;
                    viewTypes.add(viewType);
                }
            }
            Logger.getInstance().trace("countSelf ", check, ", types:", viewTypes);
            if (viewTypes.size() > 0) {
                // Only the first non-empty type counts; for example, matchers returning "", "T",
                // "I" add one to T. A type string not seeded by reset is ignored rather than
                // counted as U.
                String viewType = viewTypes.get(0);
                if (typeCounts.containsKey(viewType)) {
                    typeCounts.put(viewType, typeCounts.get(viewType) + 1);
                }
            } else {
                // Views that no matcher recognises count as U; this unboxes the U entry, so reset
                // must have seeded it before counting with view types enabled.
                typeCounts.put("U", typeCounts.get("U") + 1);
            }
        }
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4879273)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4879273);
            return;
        }
        // When view info is disabled, the counters and typeCounts are left untouched, so the U
        // entry may never be seeded.
        if (!RemoteConfig.instance.isViewInfoEnabled()) return;
        matchedCount = 0;
        visibleCount = 0;
        totalCount = 0;
        typeCounts.clear();
        typeCounts.put("T", 0);
        typeCounts.put("I", 0);
        typeCounts.put("p", 0);
        typeCounts.put("t", 0);
        typeCounts.put("l", 0);
        typeCounts.put("L", 0);
        typeCounts.put("V", 0);
        typeCounts.put("M", 0);
        typeCounts.put("C", 0);
        typeCounts.put("U", 0);
    }

    /**
     * Subclasses count too, since instanceof also matches Button, which is a TextView, and
     * ImageButton, which is an ImageView.
     */
    public final boolean isTextOrImage(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3355944)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3355944);
        }
        //判断view是 TextView类型 或者是 是ImageView
        return (view instanceof TextView) || (view instanceof ImageView);
    }

}
