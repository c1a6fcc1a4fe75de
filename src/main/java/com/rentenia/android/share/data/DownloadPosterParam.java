/*
 * Describes the poster to generate for sharing. It holds a main image, given by URL or as a ready
 * Bitmap, and an optional appended image with its placement. It also holds a QR or bar code whose
 * size is in pixels and whose position is given by two double fields.
 */
package com.rentenia.android.share.data;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

/**
 * 生成分享海报
 */
@Keep
public class DownloadPosterParam {

    /**
     * 主图类型
     */
    public int mainImgType;

    /**
     * 主图url
     */
    public String mainImgUrl;

    /**
     * 生成的二维码或条形码的 内容
     */
    public String qrcodeUrl;

    /**
     * 追加图片url
     */
    public String appandImgUrl;

    /**
     * 追加图片位置信息
     */
    public String appandType;

    /**
     * 二维码或条形码的宽度，单位为px。
     */
    public int qrcodeWidth;

    /**
     * 二维码或条形码的高度，单位为px。
     */
    public int qrcodeHeight;

    /**
     * 二维码左上角的 x 坐标（相对于画布左上角）
     */
    public double qrcodeLeftMarginRatio;

    /**
     * 二维码左上角的 y 坐标（相对于画布左上角）
     */
    public double qrcodeTopMarginRatio;

    public Bitmap mainBitmap;
}
