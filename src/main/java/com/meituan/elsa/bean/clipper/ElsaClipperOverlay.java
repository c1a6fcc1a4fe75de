/*
 * Holds the placement of one overlay: an index, x and y position, width, height, a layer value and
 * the path of its file. It can be made with the seven-argument constructor or with Builder2, whose
 * build passes the builder's fields to that constructor in the same order.
 */
package com.meituan.elsa.bean.clipper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElsaClipperOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int height;
    public String filePath;
    public int index;
    public int x;
    public int y;
    public int width;
    public int layer;

    static {
        PaladinFacade.recordId(-1884428449064688933L);
    }

    /**
     * Stores the arguments as given, with no checks or rounding. When PatchProxy dispatches the
     * call, these assignments are skipped.
     */
    public ElsaClipperOverlay(int index, int x, int y, String filePath, int width, int height, int layer) {
        Object[] objArr = {Integer.valueOf(index), Integer.valueOf(x), Integer.valueOf(y), filePath, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(layer)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14798092)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14798092);
            return;
        }
        this.index = index;
        this.x = x;
        this.y = y;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.layer = layer;
    }

    public int getHeight() {
        return this.height;
    }

    public int getIndex() {
        return this.index;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getWidth() {
        return this.width;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /**
     * Builder2 has a setter for every field except layer, whose field starts at 0, so build passes
     * 0 unless that public field is assigned directly. Unset ints also pass 0, and an unset
     * filePath passes null.
     */
    public static class Builder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int height;
        public int index;
        public int x;
        public int y;
        public String filePath;
        public int width;
        public int layer;

        public ElsaClipperOverlay build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5623182) ? (ElsaClipperOverlay) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5623182) : new ElsaClipperOverlay(this.index, this.x, this.y, this.filePath, this.width, this.height, this.layer);
        }

        public Builder2 setHeight(int height2) {
            this.height = height2;
            return this;
        }

        public Builder2 setY(int y2) {
            this.y = y2;
            return this;
        }

        public Builder2 setX(int x2) {
            this.x = x2;
            return this;
        }

        public Builder2 setFilePath(String filePath2) {
            this.filePath = filePath2;
            return this;
        }

        public Builder2 setWidth(int width2) {
            this.width = width2;
            return this;
        }

        public Builder2 setIndex(int index2) {
            this.index = index2;
            return this;
        }
    }
}
