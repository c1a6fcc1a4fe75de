/*
 * Holds the screen grid of a render check and a pooled supply of Rect objects. The result view
 * type is a vote in which each matched cell's view class counts once. obtainRect and recycleRect
 * share a synchronized pool capped at 16 rects, so a caller must not use a rect after recycling
 * it.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayDeque;

/**
 * The screen cut into cells for the render check: a view that covers a cell marks it; the page cell
 * covers the whole screen. Rects for the checks come from a small pool.
 */
public class GridState {
    private static final ArrayDeque<Rect> POOL = new ArrayDeque<>();

    /**
     * Starts empty, so a fresh grid is invalid until cells are assigned.
     */
    public GridCell[] cells = new GridCell[0];
    public GridCell pageCell = new GridCell(new Rect());
    public int matchedCount;

    /** A grid is valid once it has cells to check. */
    public boolean isValid() {
        return cells != null && cells.length > 0;
    }

    /** The class of the view that covers the most matched cells, or "" when none matched. */
    public String getResultViewType() {
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        String best = "";
        int bestCount = 0;
        for (GridCell cell : cells) {
            if (cell != null && cell.matched && cell.view != null) {
                String type = cell.view.getClass().getName();
                Integer n = counts.get(type);
                n = n == null ? 1 : n + 1;
                counts.put(type, n);
                // Strict > keeps the class that reached a count first on ties, e.g. cells in the
                // order A, B, A, B give A.
                if (n > bestCount) {
                    best = type;
                    bestCount = n;
                }
            }
        }
        return best;
    }

    public static Rect obtainRect() {
        synchronized (POOL) {
            Rect r = POOL.poll();
            return r != null ? r : new Rect();
        }
    }

    public static void recycleRect(Rect rect) {
        if (rect == null) {
            return;
        }
        // Cleared before pooling so the next obtainRect hands out an empty rect.
        rect.setEmpty();
        synchronized (POOL) {
            // Beyond 16 pooled rects, extra ones are dropped for the garbage collector, which
            // bounds the pool's memory.
            if (POOL.size() < 16) {
                POOL.push(rect);
            }
        }
    }

    /** One cell: its area and, once matched, the view that covered it. */
    public static class GridCell {
        public final Rect rect;
        public boolean matched;
        public String pathTag;
        public String pageName;
        public View view;
        public String rectString;

        public GridCell(Rect rect) {
            this.rect = rect;
        }

        public boolean intersects(Rect other) {
            return other != null && Rect.intersects(rect, other);
        }
    }
}
