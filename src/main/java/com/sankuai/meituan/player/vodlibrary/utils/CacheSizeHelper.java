/*
 * Answers cached and total content lengths for a URL through a static Provider2 installed with
 * setProvider; both queries return -1 while no provider is set.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheSizeHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4167187694757739362L);
    }

    /**
     * 已缓存的大小
     *
     * @return 当前缓存长度, 未知返回-1
     */
    public static long getCachedLength(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 5879054)) {
            return (long) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 5879054);
        }
        // Reading the field once into a local means a setProvider(null) from another thread
        // between the check and the call cannot cause a NullPointerException.
        Provider2 curProvider = provider;
        if (curProvider == null) {
            return -1;
        }
        return curProvider.getCachedLength(url);
    }

    /**
     * 视频url的总长度
     *
     * @return 视频总长度（未知为-1）
     */

    public static long getContentLength(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 4139911)) {
            return (long) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 4139911);
        }
        Provider2 curProvider = provider;
        if (curProvider == null) {
            return -1;
        }
        return curProvider.getContentLength(url);
    }

    public static void setProvider(Provider2 provider) {
        CacheSizeHelper.provider = provider;
    }

    public static Provider2 provider;
    /**
     * Equals 524,288 (512 × 1024); it is public and non-final, so other code may change it.
     */
    public static int bufferSize = 512 * 1024;

    public interface Provider2 {
        long getCachedLength(String url);

        long getContentLength(String url);
    }
}
