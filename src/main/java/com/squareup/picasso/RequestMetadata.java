/*
 * A plain mutable record of one image load: network size and format, decoded bitmap size, format
 * and alpha, view size, page, module and url. The fields are public, so setters and direct
 * assignment are interchangeable. toMap copies most of them into a new map under snake_case keys.
 */
package com.squareup.picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an request with image meta data
 */
public class RequestMetadata {

    /**
     * Leaves every int at 0, every boolean false and every String null until it is set.
     */
    public RequestMetadata() {

    }

    /**
     * venus asserted if from memory cache
     */
    public boolean fromCache;

    /**
     * network width
     */
    public int netWidth;

    /**
     * network height
     */
    public int netHeight;

    /**
     * Held as an int, so a byte count above Integer.MAX_VALUE cannot be stored.
     */
    public int netBytes;

    /**
     * venus page name
     */
    public String pageName;

    /**
     * network format
     */
    public String netFormat;

    /**
     * bitmap format
     */
    public String bitmapFormat;

    /**
     * bitmap width
     */
    public int bitmapWidth;

    /**
     * bitmap height
     */
    public int bitmapHeight;

    /**
     * venus has alpha
     */
    public int venusHasAlpha;


    /**
     * bitmap has alpha
     */
    public int bitmapHasAlpha;

    /**
     * bitmap sample size
     */
    public int sampleSize;


    /**
     * view width
     */
    public int viewWidth;
    /**
     * view height
     */
    public int viewHeight;

    /**
     * image request url
     */
    public String url;

    /**
     * 图片请求来源模块名
     */
    public String module;

    public boolean flag;

    /**
     * Builds a fresh HashMap on each call. The int fields and fromCache are boxed, and null String
     * fields are stored as null values rather than skipped. sampleSize and flag are not exported.
     * Example: netWidth 640 becomes the entry net_width mapped to Integer 640.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("url", url);
        res.put("net_format", netFormat);
        res.put("net_width", netWidth);
        res.put("net_height", netHeight);
        res.put("net_bytes", netBytes);

        res.put("bitmap_format", bitmapFormat);
        res.put("bitmap_width", bitmapWidth);
        res.put("bitmap_height", bitmapHeight);
        res.put("bitmap_has_alpha", bitmapHasAlpha);

        res.put("page_name", pageName);

        res.put("view_width", viewWidth);
        res.put("view_height", viewHeight);

        res.put("venus_has_alpha", venusHasAlpha);

        res.put("from_cache", fromCache);

        res.put("module", module);
        return res;
    }

    /**
     * Getters exist only for the bitmap, network, sampleSize and flag fields; the other fields are
     * read straight from their public declarations.
     */
    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }



    public String getBitmapFormat() {
        return bitmapFormat;
    }



    public int getNetBytes() {
        return netBytes;
    }


    public int getSampleSize() {
        return sampleSize;
    }

    public int getNetHeight() {
        return netHeight;
    }

    public int getNetWidth() {
        return netWidth;
    }


    public String getNetFormat() {
        return netFormat;
    }



    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Setters only assign, with no validation or range check, so negative sizes and null strings
     * are stored as given.
     */
    public void setBitmapHasAlpha(int bitmapHasAlpha) {
        this.bitmapHasAlpha = bitmapHasAlpha;
    }


    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }


    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }



    public void setBitmapFormat(String bitmapFormat) {
        this.bitmapFormat = bitmapFormat;
    }


    public void setNetBytes(int netBytes) {
        this.netBytes = netBytes;
    }


    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }


    public void setVenusHasAlpha(int venusHasAlpha) {
        this.venusHasAlpha = venusHasAlpha;
    }


    public void setNetHeight(int netHeight) {
        this.netHeight = netHeight;
    }

    public void setNetWidth(int netWidth) {
        this.netWidth = netWidth;
    }

    public void setNetFormat(String netFormat) {
        this.netFormat = netFormat;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
