/*
 * Plain holder for one image frame: raw bytes plus the width, height, row stride, channel count,
 * format, orientation, mirror flag and frame id needed to interpret them. It has no methods and no
 * defaults beyond Java's zero, false and null.
 */
package com.meituan.elsa.bean.effect;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ElsaImageBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 图像数据
    public byte[] data;

    // 输入数据原始宽度
    public int width;

    // 输入数据原始高度
    public int height;

    // 输入数据一行数据的大小，单位Byte
    public int stride;

    // 输入数据通道
    public int channel;

    // 输入数据格式
    public int format;

    // 输入画面朝向
    public int orientation;

    // 输入画面是否需要左右翻转
    public boolean isMirror;

    // 帧标识
    public int frameId;

    static {
        PaladinFacade.recordId(-5510399440947293154L);
    }
}
