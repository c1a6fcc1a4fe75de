/*
 * Quadtree over screen rectangles, used to find the nearest stored view of exactly the same class
 * as a given view. insert sends a view down to the child quadrant that wholly contains its global
 * rect; if no quadrant contains it, the view stays on the current node, grouped by class. When a
 * node holds more than maxEntries and is shallower than depth 10, it splits into four and moves
 * down every entry that fits a quadrant. findNearest walks only the nodes on the query rect's
 * quadrant path, gathers same-class entries from each, and picks the one with the smallest
 * DoubleTreeMatcher distance.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.ClsChecker.ViewRectPair;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuadNode {
    static {
        PaladinFacade.recordId(-4278007516351209829L);
    }

    public int depth;
    /**
     * Views kept on this node, grouped by exact runtime class and mapped to their rects; entries
     * that straddle a quadrant line stay here after a split.
     */
    public Map<Class<? extends View>, Map<View, ClsChecker.ViewRectPair>> viewsByClass;
    /**
     * Number of store calls on this node minus entries moved to children; a view stored twice
     * counts twice, though the map keeps one entry for it.
     */
    public int count;
    public Rect bounds;
    public int maxEntries;
    /**
     * Index 0 is top-right, 1 top-left, 2 bottom-left, 3 bottom-right; all are null until split,
     * and a non-null children[0] is how the code tests for a split node.
     */
    public QuadNode[] children;
    public static ChangeQuickRedirect changeQuickRedirect;
    public QuadNode(int lvl, Rect bounds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(lvl), bounds}, this, changeQuickRedirect, 2568865)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(lvl), bounds}, this, changeQuickRedirect, 2568865);
            return;
        }
        // Capacity defaults to 4 and is replaced by the remote quadTreeMaxObject value only when
        // that value is positive.
        maxEntries = 4;
        int max = RemoteConfig.instance.quadTreeMaxObject;
        if (max > 0) {
            maxEntries = max;
        }
        depth = lvl;
        viewsByClass = new HashMap<>();
        count = 0;
        this.bounds = bounds;
        children = new QuadNode[4]; // 4个子节点
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9791325)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9791325);
            return;
        }
        // Recursively empties and detaches the children, leaving this node an unsplit leaf that
        // keeps its bounds and depth.
        viewsByClass.clear();
        count = 0;
        for (int i = 0; i < this.children.length; i++) {
            if (children[i] != null) {
                children[i].clear();
                children[i] = null;
            }
        }
    }

    // 返回 vrp 所在的子象限，跨越分界线时返回 -1
    public final int getQuadrant(ViewRectPair vrp) {
        if (PatchProxy.isSupport(new Object[]{vrp}, this, changeQuickRedirect, 300675)) {
            return (int) PatchProxy.accessDispatch(new Object[]{vrp}, this, changeQuickRedirect, 300675);
        }
        // Midpoints use integer halving. For example, bounds (0,0,100,100) give midX = midY = 50,
        // so rect (60,10,90,40) returns 0, (10,60,40,90) returns 2, and (40,10,60,40) returns -1
        // because it crosses midX.
        double midX = bounds.left + bounds.width() / 2;
        double midY = bounds.top + bounds.height() / 2;
        // Comparisons are strict, so a rect with an edge exactly on a midline counts as straddling
        // and stays in the parent.
        boolean topQuadrant = (vrp.globalRect.top < midY && vrp.globalRect.bottom < midY);
        boolean bottomQuadrant = (vrp.globalRect.top > midY);
        // 落在右边
        if (vrp.globalRect.left > midX) {
            if (topQuadrant) {
                return 0;
            } else if (bottomQuadrant) {
                return 3;
            }
        } else if (vrp.globalRect.left < midX && vrp.globalRect.right < midX) {
            if (topQuadrant) {
                return 1;
            } else if (bottomQuadrant) {
                return 2;
            }
        } else {
            return -1;
        }
        return -1;
    }

    public void insert(View view, ViewRectPair vrp) {
        if (PatchProxy.isSupport(new Object[]{view, vrp}, this, changeQuickRedirect, 13271858)) {
            PatchProxy.accessDispatch(new Object[]{view, vrp}, this, changeQuickRedirect, 13271858);
            return;
        }
        //表示是父节点
        if (children[0] != null) {
            // 看rect在不在区域内
            int index = getQuadrant(vrp);
            // A rect that fits a child goes straight down; a straddling rect falls through and is
            // stored on this split node.
            if (index != -1) {
                children[index].insert(view, vrp);
                return;
            }
        }
        store(view, vrp);
        // 分裂
        if (count > maxEntries && depth < 10) {
            if (children[0] == null) {
                split();
            }
            //转移子节点，因为之前没有分裂，子节点都挂着父节点上
            for (Map.Entry<Class<? extends View>, Map<View, ViewRectPair>> entry : viewsByClass.entrySet()) {
                Iterator<Map.Entry<View, ViewRectPair>> iter = entry.getValue().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<View, ViewRectPair> e = iter.next();
                    int index = getQuadrant(e.getValue());
                    if (index != -1) {
                        children[index].insert(e.getKey(), e.getValue());
                        // Removing through the iterator keeps the loop valid while entries move;
                        // inner maps emptied this way stay in viewsByClass, and collectNearby
                        // skips them through its size check.
                        iter.remove();
                        count--;
                    }
                }
            }
        }
    }

    /**
     * 按 view 的 Class 分组缓存 view 及其区域
     */
    public final void store(View view, ViewRectPair vrp) {
        if (PatchProxy.isSupport(new Object[]{view, vrp}, this, changeQuickRedirect, 1409883)) {
            PatchProxy.accessDispatch(new Object[]{view, vrp}, this, changeQuickRedirect, 1409883);
            return;
        }
        Class<? extends View> cls = view.getClass();
        Map<View, ViewRectPair> map = viewsByClass.get(cls);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(view, vrp); // 以View为key 存储
        viewsByClass.put(cls, map); // 以Class为key 存
        count++;
    }


    /**
     * 遍历树 找到同类型的view 加入到集合list中，始终返回 null
     */
    public List<ViewRectPair> collectNearby(View view, Map<View, ViewRectPair> list, ViewRectPair vrp) {
        if (PatchProxy.isSupport(new Object[]{view, list, vrp}, this, changeQuickRedirect, 9881172)) {
            return (List<ViewRectPair>) PatchProxy.accessDispatch(new Object[]{view, list, vrp}, this, changeQuickRedirect, 9881172);
        }
        // Only the child containing the query rect is searched, so same-class views in sibling
        // quadrants are never candidates; every node on the path, including this one, contributes.
        int quad = getQuadrant(vrp);
        if (quad != -1 && children[0] != null) {
            children[quad].collectNearby(view, list, vrp);
        }
        Map<View, ViewRectPair> values = null;
        values = viewsByClass.get(view.getClass());
        if (values != null && values.size() > 0) {
            list.putAll(values);
        }
        return null;
    }

    /**
     * 查询树中同类型的 view，返回距离最近的一个
     */
    public Pair<View, ViewRectPair> findNearest(View dstView, ViewRectPair dstVrp) {
        if (PatchProxy.isSupport(new Object[]{dstView, dstVrp}, this, changeQuickRedirect, 4310170)) {
            return (Pair<View, ViewRectPair>) PatchProxy.accessDispatch(new Object[]{dstView, dstVrp}, this, changeQuickRedirect, 4310170);
        }
        //查询树中同类型数据
        Map<View, ViewRectPair> list = new HashMap<>();
        collectNearby(dstView, list, dstVrp);
        // The strict less-than keeps the first minimum in HashMap iteration order; with no
        // candidates, both members of the Pair are null.
        double min = Double.MAX_VALUE;
        ViewRectPair bestSrc = null;
        View bestDst = null;
        for (Map.Entry<View, ViewRectPair> entry : list.entrySet()) {
            View srcView = entry.getKey();
            ViewRectPair srcVrp = entry.getValue();
            double distance = DoubleTreeMatcher.distance(dstVrp, srcVrp);
            if (distance < min) {
                min = distance;
                bestDst = srcView;
                bestSrc = srcVrp;
            }
        }
        return new Pair<>(bestDst, bestSrc);
    }

    public final void split() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3944246)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3944246);
            return;
        }
        // Children split at the integer half: bounds (0,0,100,60) give children[0] = (50,0,100,30)
        // and children[3] = (50,30,100,60).
        int subWidth = (bounds.width() / 2);
        int subHeight = (bounds.height() / 2);
        int x = bounds.left;
        int y = bounds.top;
        children[0] = new QuadNode(depth + 1, new Rect(x + subWidth, y, (x + subWidth * 2), y + subHeight));
        children[1] = new QuadNode(depth + 1, new Rect(x, y, (x + subWidth), (y + subHeight)));
        children[2] = new QuadNode(depth + 1, new Rect(x, y + subHeight, (x + subWidth), (y + subHeight * 2)));
        children[3] = new QuadNode(depth + 1, new Rect(x + subWidth, y + subHeight, (x + subWidth * 2), (y + subHeight * 2)));
    }

    public int getCount() {
        return count;
    }
}
