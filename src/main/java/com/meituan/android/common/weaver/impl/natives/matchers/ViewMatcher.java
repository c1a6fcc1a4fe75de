/*
 * Base for per-type view matchers, with defaults that match nothing and shared logic that records
 * matched views into a GridState. Subclasses override matches and getViewType. markHit shifts a
 * view's hit rect by an offset and passes it to markMatchedGrids, which claims the cells it
 * intersects.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.common.weaver.impl.natives.GridState;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ViewMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean matches(View view, @Nullable PagePathHelper pagePathHelper) {
        return false;
    }

    public String getPathTag(View view) {
        return null;
    }

    @Nullable
    public String getViewType(View view) {
        return null;
    }

    public void reset() {
    }

    public String getDefaultType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6210020)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6210020);
        }
        // U is the type for views that no subclass recognises.
        return "U";
    }

    /**
     * Marks each cell selected by gridMask (bit i for cell i) that intersects rect and is not yet
     * matched, recording the view, path tag, page name and rect text. A cell keeps its first
     * claimant, and matchedCount rises once per newly claimed cell. The page-wide cell is claimed
     * the same way but neither changes matchedCount nor records the rect.
     */
    public void markMatchedGrids(@NonNull GridState gridState, @NonNull Rect rect, int gridMask, String pathTag, View view, String pageName) {
        Object[] objArr = {gridState, rect, new Integer(gridMask), pathTag, view, pageName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4589999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4589999);
            return;
        }
        // Only cells whose bit is set in gridMask are checked
        for (int i = 0; i < gridState.cells.length; i++) {
            if (((1 << i) & gridMask) != 0) {
                GridState.GridCell cell = gridState.cells[i];
                if (!cell.matched && cell.intersects(rect)) {
                    cell.matched = true;
                    cell.pathTag = pathTag;
                    cell.pageName = pageName;
                    cell.view = view;
                    cell.rectString = rect.toShortString();
                    gridState.matchedCount++;
                }
            }
        }
        GridState.GridCell pageCell = gridState.pageCell;
        if (pageCell.matched) {
            return;
        }
        if (pageCell.intersects(rect)) {
            GridState.GridCell gridCell = gridState.pageCell;
            gridCell.matched = true;
            gridCell.pathTag = pathTag;
            gridCell.pageName = pageName;
            gridCell.view = view;
        }
    }

    /**
     * The view's hit rect, in its parent's coordinates, is offset by rect's left and top to reach
     * grid coordinates. For example, hit rect (10,20,110,70) with offset (0,300) becomes
     * (10,320,110,370). The path is stored as each cell's page name with a null path tag, and the
     * method always returns false.
     */
    public boolean markHit(@NonNull GridState gridState, @NonNull View view, @NonNull String path, @NonNull Rect rect, int gridConfig) {
        Object[] objArr = {gridState, view, path, rect, new Integer(gridConfig)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11647050)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11647050)).booleanValue();
        }
        Rect rectPool = GridState.obtainRect();
        view.getHitRect(rectPool);
        rectPool.set(rectPool.left + rect.left, rectPool.top + rect.top, rectPool.right + rect.left, rectPool.bottom + rect.top);
        markMatchedGrids(gridState, rectPool, gridConfig, null, view, path);
        // The pooled rect is handed back only after markMatchedGrids has finished with it.
        GridState.recycleRect(rectPool);
        return false;
    }
}
