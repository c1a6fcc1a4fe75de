/*
 * Holds one native decode result: its size, its pixel bytes and two error codes, all set by the
 * constructor. isSuccess decides whether the result can be turned into a bitmap.
 */
package com.meituan.android.libheif;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * HEIF图片解码返回
 *
 */
@Keep
public class HEIFItem {
    static {
        PaladinFacade.recordId(-7909737492046563132L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    public int mWidth;
    public int mHeight;
    /**
     * HeifBitmapDecoder copies these bytes straight into an RGB_565 bitmap, two bytes per pixel,
     * so a 100x80 image needs at least 16000 bytes.
     */
    public byte[] mData;
    public int mErrCode;
    public int mSubErrCode;

     public HEIFItem(int width, int height, byte[] data, int errCode, int subErrCode) {
         if (PatchProxy.isSupport(new Object[]{width, height, data, errCode, subErrCode}, this, changeQuickRedirect, 12243895)){
             PatchProxy.accessDispatch(new Object[]{width, height, data, errCode, subErrCode}, this, changeQuickRedirect, 12243895);
             return;
         }
        mWidth = width;
        mHeight = height;
        mData = data;
        mErrCode = errCode;
        mSubErrCode = subErrCode;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public byte[] getData() {
        return mData;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public int getSubErrCode() {
        return mSubErrCode;
    }

    public boolean isSuccess() {
        // Both 0 and -2 are accepted, but only with positive sizes. For example, errCode -2 at
        // 100x80 passes, while errCode 0 with width 0 fails.
        return (mErrCode == 0 || mErrCode == -2) && mWidth > 0 && mHeight > 0;
    }
}
