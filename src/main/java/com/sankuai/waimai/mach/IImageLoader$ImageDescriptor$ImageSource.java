/*
 * Describes one image request by its uri, source type, preferred size, quality, WebP option and
 * format. Equality and hashing use only uri, quality and preferredSize. While isDebug is set,
 * equals returns false even for the same instance. retry and isDebug are transient, so Java
 * serialization leaves them out. isImageSourceAvailable treats a descriptor as usable only when it
 * exists and its uri is non-empty.
 */
package com.sankuai.waimai.mach;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

@Keep
public class IImageLoader$ImageDescriptor$ImageSource implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 网络
     */
    public static final int IMAGE_SOURCE_NET = 1;
    /**
     * 本地资源
     */
    public static final int IMAGE_SOURCE_LOCAL = 2;
    /**
     * 未知类型，无法确认是否本地资源
     */
    public static final int IMAGE_SOURCE_UNKNOWN = 0;
    /**
     * 质量不指定
     */
    public static final int QUALITY_UNSPECIFIC = -1;
    /**
     * 不使用WebP
     */
    public static final int WEBP_OPTION_NOT_USE = 0;
    /**
     * 使用WebP
     */
    public static final int WEBP_OPTION_USE = 1;
    /**
     * WebP不指定
     */
    public static final int WEBP_OPTION_UNSPECIFIC = -1;
    /**
     * 系统内部标记使用。
     */
    public transient boolean retry;

    /**
     * When true, equals answers false for every comparison.
     */
    public transient boolean isDebug;


    /**
     * 图片源地址
     */
    public String uri;
    /**
     * 图片的类型，参考`IMAGE_SOURCE_`常量
     */
    public int sourceType;
    /**
     * 图片的期望尺寸：width, height
     */
    @Nullable
    public int[] preferredSize;
    /**
     * 图片质量：[0,100]，`QUALITY_UNSPECIFIC`为不指定
     */
    public int quality;
    /**
     * WebP格式的使用情况，参考`WEBP_OPTION_`常量
     */
    public int webpOption;


    /**
     * 图片格式
     */
    public int format;

    /**
     * quality starts at -1, the QUALITY_UNSPECIFIC value. sourceType and webpOption keep the int
     * default 0, which is IMAGE_SOURCE_UNKNOWN and WEBP_OPTION_NOT_USE rather than
     * WEBP_OPTION_UNSPECIFIC.
     */
    public IImageLoader$ImageDescriptor$ImageSource() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, 2795635)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2795635);
            return;
        }
        quality = -1;
        format = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy
                .isSupport(new Object[]{o}, this, changeQuickRedirect, 6162615)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[]{o}, this, changeQuickRedirect, 6162615);
        }
        // This check comes before the identity test, so a debug descriptor is unequal even to
        // itself.
        if (isDebug) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Comparing getClass values means an instance of a subclass never equals an instance of
        // this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IImageLoader$ImageDescriptor$ImageSource that = (IImageLoader$ImageDescriptor$ImageSource) o;
        // sourceType, webpOption, format and retry are ignored. Arrays.equals counts two null
        // preferredSize arrays as equal.
        return quality == that.quality && Objects.equals(uri, that.uri) && Arrays
                .equals(preferredSize, that.preferredSize);
    }

    @Override
    public int hashCode() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, 1305738)) {
            return (int) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, 1305738);
        }
        // Uses the same three fields as equals. Example: with a null uri, quality -1 and a null
        // preferredSize, Objects.hash gives 31*(31+0)-1 = 960, and 960*31 + 0 = 29760.
        return Objects.hash(uri, quality) * 31 + Arrays.hashCode(preferredSize);
    }

    public static boolean isImageSourceAvailable(IImageLoader$ImageDescriptor$ImageSource descriptor) {
        if (PatchProxy
                .isSupport(new Object[]{descriptor}, null, changeQuickRedirect, 2983543)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[]{descriptor}, null, changeQuickRedirect, 2983543);
        }
        // TextUtils.isEmpty is true for both null and "", so either kind of uri makes the
        // descriptor unavailable.
        return descriptor != null && !TextUtils.isEmpty(descriptor.uri);
    }
}
