/*
 * Plain data holders for image and text styling. ImageStyle carries size, URL, corner radii,
 * gradient colours, border, padding and text settings, and its constructor fills in non-zero
 * defaults. IntRect holds four integer edge offsets used as that padding.
 */
package com.sankuai.waimai.machpro.adapter;

import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public abstract class ImageStyles {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class IntRect {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int bottom; //底部
        public int left; //左部
        public int right; //右部
        public int top; //顶部
    }

    public static class ImageStyle implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean autoPlay; //是否自动播放
        public boolean clipToBounds; //是否裁剪
        public float[] cornerRadii; //圆角值
        public int[] gradientColors; //渐变颜色值
        public int height; //图片高
        public int width; //图片宽
        public String url; //图片链接
        public int borderWidth; //边框宽

        /**
         * Transient fields are skipped by Java serialization. A deserialized ImageStyle does not
         * run this constructor, so lineHeight comes back as 0 rather than -1, and imageView,
         * fontFamily and placeholder come back null.
         */
        transient public int lineHeight;  //行高
        public boolean enabled;
        public transient ImageView imageView;  //图片控件
        public transient String fontFamily; //字体系列

        public String text; //文本
        public int maxLines; //最大行数

        public IntRect padding;
        transient public String placeholder; //占位文本

        /**
         * When PatchProxy reports a patch for this constructor, the patch runs instead and none of
         * the defaults below are set. Otherwise maxLines and lineHeight start at -1, text is
         * non-null, cornerRadii holds eight zeros, and enabled is true.
         */
        public ImageStyle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6219126)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6219126);
                return;
            }
            text = "";
            maxLines = -1;
            lineHeight = -1;
            cornerRadii = new float[8];
            enabled = true;
        }
    }
}
