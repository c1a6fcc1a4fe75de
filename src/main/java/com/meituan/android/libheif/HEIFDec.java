/*
 * Loads the native HEIF library on demand and exposes its native decode entry point. init() does
 * nothing once HeifBitmapDecoder.libLoaded is set. Otherwise it registers a callback that runs
 * when the dynamic loader reports "Glide" ready. That callback loads the library if it is
 * available and sets the flag on success. If the library is unavailable or loading throws, it
 * requests a download instead.
 */
package com.meituan.android.libheif;

import android.support.annotation.Keep;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Java/C++交互层
 *
 */
@Keep
public class HEIFDec {
    static {
        PaladinFacade.recordId(-8308029630106759657L);
    }

    public static final String HEIF_SO_NAME = "heif-jni";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        // If PatchProxy reports a replacement for this method, the call goes there and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14892664)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14892664);
            return;
        }
        // Before the flag is set, each call registers another readiness callback.
        if(HeifBitmapDecoder.libLoaded) return;

        DynLoader.runWhenReady("Glide", new com.meituan.android.loader.ReadyCallback() {
            @Override
            public void onReady() {
                if (DynLoader.available(HEIF_SO_NAME,1)) {
                    try {
                        boolean status = DynLoader.load(HEIF_SO_NAME);
                        // The return runs even when load returns false, so a download is requested
                        // only when the library is unavailable or load throws.
                        if (status) HeifBitmapDecoder.libLoaded = true;
                        return;
                    } catch (Throwable e) {}
                }
                // so 不可用或加载失败时触发下载
                List<String> arrayList = new ArrayList<String>();
                arrayList.add(HEIF_SO_NAME);
                DynParams dd = new DynParams.Builder().soList(arrayList).build();
                // Neither download outcome sets libLoaded.
                DynLoader.toggleDownload(new com.meituan.android.loader.DynDownloadCallback() {
                    @Override
                    public void onDynDownloadSuccess() {
                        // 下次调用 init() 时才会加载 so 文件
                    }
                    @Override
                    public void onDynDownloadFailure() {
                    }
                }, dd,false);
            }
        });
    }

    /**
     * HEIF图片解码
     *
     * @param heifByte  heif源码byte数组
     * @param length    byte长度
     * @return {HEIFItem}
     */
    public static native HEIFItem decode(byte[] heifByte, int length);
}
