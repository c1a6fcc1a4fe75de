/*
 * Finds, for a view on one screen, the matching view among views stored from another screen. It
 * uses two indexes: a quad tree over all stored views, and a map from text to views with exactly
 * that text. addView fills both indexes, and match or retrieveClosest asks both and keeps
 * whichever candidate scores closer by distance. When FFPMonitor is active, match also counts how
 * often the chosen view's text equals the text of the view searched for.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.utils.FFPMonitor;
import com.meituan.android.common.weaver.impl.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubleTreeMatcher {
    public QuadNode quadTree = null;
    public Map<String, List<ViewEntry>> viewsByText = new HashMap<>();

    public DoubleTreeMatcher(View rootView, ClsChecker.ViewRectPair infoPair) {
        // The tree is rooted at level 0 and covers the hit rect of the given pair; rootView is not
        // read.
        this.quadTree = new QuadNode(0, infoPair.hitRect);
    }

    public static class ViewEntry {
        public View view;
        public ClsChecker.ViewRectPair info;

        public ViewEntry(View view, ClsChecker.ViewRectPair info) {
            this.view = view;
            this.info = info;
        }
    }

    // 中心点距离加上宽高差之和的一半
    public static double distance(ClsChecker.ViewRectPair r1, ClsChecker.ViewRectPair r2) {
        int x1 = r1.globalRect.left + r1.globalRect.width() / 2;
        int y1 = r1.globalRect.top + r1.globalRect.height() / 2;

        int x2 = r2.globalRect.left + r2.globalRect.width() / 2;
        int y2 = r2.globalRect.top + r2.globalRect.height() / 2;

        double distance = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));

        int diffWidth = Math.abs(r1.globalRect.width() - r2.globalRect.width());
        int diffHeight = Math.abs(r1.globalRect.height() - r2.globalRect.height());

        distance += 0.5 * (diffWidth + diffHeight);
        return distance;
    }

    public Pair<View, ClsChecker.ViewRectPair> retrieveClosest(View needView, ClsChecker.ViewRectPair needInfo, PagePathHelper pagePathHelper) {
        Pair<View, ClsChecker.ViewRectPair> infoPair = findClosest(needView, needInfo, pagePathHelper);
        Pair<View, ClsChecker.ViewRectPair> quadTreePair = quadTree.findNearest(needView, needInfo);
        Logger.getInstance().trace("DoubleTreeMatch", "retrieveClosest start-----");
        Logger.getInstance().trace("DoubleTreeMatch", "needFindView= ", Logger.describeView(needView));
        // When one index finds nothing, the other's result is returned as it is, which may also be
        // null.
        if (null == infoPair) {
            Logger.getInstance().trace("DoubleTreeMatch", "retrieveClosest end infoPair is null -----", Logger.describeView(quadTreePair == null ? null : quadTreePair.first));
            return quadTreePair;
        }

        if (null == quadTreePair) {
            Logger.getInstance().trace("DoubleTreeMatch", "retrieveClosest end infoPair is null -----", Logger.describeView(infoPair.first));
            return infoPair;
        }
        Logger.getInstance().trace("DoubleTreeMatch", "quadTreePair = ", Logger.describeView(quadTreePair.first));
        Logger.getInstance().trace("DoubleTreeMatch", "infoPair     = ", Logger.describeView(infoPair.first));
        Logger.getInstance().trace("DoubleTreeMatch", "retrieveClosest end-----");


        double dist1 = distance(needInfo, quadTreePair.second);
        double dist2 = distance(needInfo, infoPair.second);

        // Strict comparison: on a tie the text-index candidate wins.
        return dist1 < dist2 ? quadTreePair : infoPair;
    }

    public void clear() {
        Logger.getInstance().debug("DoubleTreeMatchclear");
        viewsByText.clear();
        quadTree.clear();
        totalCount = 0;
        matchCount = 0;
    }

    /**
     * Returns non-empty TextView text, or the image key for an ImageView. Any other view, or null,
     * gives null, so such views can only be matched through the quad tree.
     */
    public final String getText(View view, PagePathHelper pagePathHelper) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            return TextUtils.isEmpty(text) ? null : text.toString();
        } else if (view instanceof ImageView) {
            return pagePathHelper.getImageKey(view);
        }
        return null;
    }

    public void addView(View view, ClsChecker.ViewRectPair info, PagePathHelper pagePathHelper) {
        // Every view goes into the quad tree; only views with a non-empty text key go into the
        // text index.
        quadTree.store(view, info);
        String text = getText(view, pagePathHelper);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        addToIndex(text, view, info);
    }

    public final void addToIndex(String text, View view, ClsChecker.ViewRectPair info) {
        List<ViewEntry> list = viewsByText.get(text);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicates are kept; each call appends another entry under the same text.
        list.add(new ViewEntry(view, info));
        viewsByText.put(text, list);
    }

    public final Pair<View, ClsChecker.ViewRectPair> findClosest(View needView, ClsChecker.ViewRectPair needInfo, PagePathHelper pagePathHelper) {
        String text = getText(needView, pagePathHelper);
        // Lookup needs an exact text match; views without text leave the choice to the quad tree.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<ViewEntry> entries = viewsByText.get(text);

        if (entries == null || entries.isEmpty()) {
            return null;
        }

        View bestView = null;
        ClsChecker.ViewRectPair bestInfo = null;

        double minDistance = Double.MAX_VALUE;

        for (ViewEntry entry : entries) {
            View targetView = entry.view;
            ClsChecker.ViewRectPair targetInfo = entry.info;

            double dist = distance(needInfo, targetInfo);

            // Strict less-than keeps the earliest-added entry among equal distances. The first
            // entry always beats Double.MAX_VALUE, so the returned pair is never empty here.
            if (dist < minDistance) {
                minDistance = dist;
                bestView = targetView;
                bestInfo = targetInfo;
            }
        }

        return new Pair<>(bestView, bestInfo);
    }

    public int matchCount = 0;
    public int totalCount = 0;

    public Pair<View, ClsChecker.ViewRectPair> match(View needView, ClsChecker.ViewRectPair targetInfo, PagePathHelper pagePathHelper) {
        Pair<View, ClsChecker.ViewRectPair> result = retrieveClosest(needView, targetInfo, pagePathHelper);
        if (FFPMonitor.isActive()) {
            // Logged before incrementing, so the printed counts exclude the current call.
            Logger.getInstance().trace("DoubleTreeMatch", "diff totalCount   = ", totalCount, "  matchCount = ", matchCount);
            totalCount++;
            View resultView = result == null ? null : result.first;
            String text1 = getText(needView, pagePathHelper);
            String text2 = getText(resultView, pagePathHelper);
            // A match counts only when both texts are non-empty and equal, so a null result or a
            // text-less view counts as a miss.
            if (TextUtils.equals(text1, text2) && !TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
                matchCount++;
            } else {
                Logger.getInstance().trace("DoubleTreeMatch", "diff info       = ", Logger.describeView(needView));
                Logger.getInstance().trace("DoubleTreeMatch", "diff result     = ", Logger.describeView(resultView));
            }
        }
        return result;
    }

    public int size() {
        // Counts only what the quad tree holds, which includes views missing from the text index.
        int count = quadTree != null ? quadTree.getCount() : 0;
        Logger.getInstance().trace("DoubleTreeMatchsize:", count);
        return count;
    }
}
