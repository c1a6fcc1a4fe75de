/*
 * Holds one raw image or video frame as public fields: a byte buffer with its pitches, size,
 * stride, format code, orientation flags, timestamp and mirror flag. Format codes and orientation
 * bit values are int constants. The constructor marks a fresh image as usable with no format.
 * destroyData drops the buffer, zeroes the size and pitches and marks the image unusable, which
 * ImageProcessor's worker checks before handling a frame.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 存储一帧原始图像/视频信息
 */
@Keep
public class RawImage {
    /**
     * 图像色彩类型
     */
    public static final int IMAGE_FORMAT_NONE = -1;
    public static final int IMAGE_FORMAT_RGBA = 0;
    public static final int IMAGE_FORMAT_NV21 = 1;
    public static final int IMAGE_FORMAT_NV12 = 2;
    public static final int IMAGE_FORMAT_RGB = 3;
    public static final int IMAGE_FORMAT_BGRA = 4;
    public static final int IMAGE_FORMAT_BGR = 5;

    public static final int IMAGE_FORMAT_GREY = 6;
    public static final int IMAGE_FORMAT_GREY_NORM_FLOAT = 7; // 0~1对应0~255
    public static final int IMAGE_FORMAT_RGB_NORM_FLOAT = 8;
    public static final int IMAGE_FORMAT_BGR_NORM_FLOAT = 9;
    public static final int IMAGE_FORMAT_YUV0 = 10;

    /**
     * 图像旋转类型
     */
    public static final int RAWDATA_CWROTATE_BIT_MASK = 0x0000010F;   // rotation mask
    /**
     * Each rotation value fits inside RAWDATA_CWROTATE_BIT_MASK (0x10F); for example 258 is 0x102,
     * and 0x102 | 0x200 = 0x302, which masked with 0x10F gives back 0x102 = 258.
     */
    public static final int RAWDATA_ORIENTATION_90CW = 257;
    public static final int RAWDATA_ORIENTATION_180CW = 258;
    public static final int RAWDATA_ORIENTATION_270CW = 259;
    /**
     * 图像镜像状态标志位
     */
    public static final int RAWDATA_HMIRROR_BIT_MASK = 0x00000200;
    /**
     * Both mirror bits, 0x200 and 0x400, lie outside the rotation mask, so they can be ORed into
     * an orientation value without changing its masked rotation.
     */
    public static final int RAWDATA_VMIRROR_BIT_MASK = 0x00000400;

    public static ChangeQuickRedirect changeQuickRedirect;

    public byte[] m_jDataObj;         // Bitmap Data
    public int m_nDataYPitch;          // For YUV, Y Component Pitch
    public int m_nDataUVPitch;         // For YUV, UV Component Pitch

    public int m_nImgWidth;            // Image width pixels
    public int m_nImgHeight;           // Image height pixels
    public int m_imageFormat;          // IMAGE_FORMAT_NONE, IMAGE_FORMAT_RGBA...


    static {
        PaladinFacade.recordId(-6130759438117343426L);
    }

    public int m_nStride;              // How many pixels per line
    public int m_nOrientation;         // Orientation, see RAWDATA_ORIENTATION_*


    public long mTimeStamp;
    public boolean  mMirror;
    /**
     * True from construction and false after destroyData; in this class only the constructor sets
     * it to true.
     */
    public boolean readyToUse;

    public RawImage() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2186844)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2186844);
            return;
        }
        m_imageFormat = IMAGE_FORMAT_NONE;
        readyToUse = true;
    }

    /**
     * Only the buffer, pitches, size, format and readiness are reset; stride, orientation,
     * timestamp and mirror keep their values.
     */
    public void destroyData() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6416053)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6416053);
            return;
        }
        m_jDataObj = null;
        m_nDataUVPitch = 0;
        m_nDataYPitch = 0;

        m_nImgHeight = 0;
        m_nImgWidth = 0;
        m_imageFormat = IMAGE_FORMAT_NONE;
        readyToUse = false;
    }

    /*
     *  Get size
     */
    public int imageWidth() {
        //  the number of pixels per row
        return m_nImgWidth;
    }

    /**
     * Returns the stored height, which is 0 after destroyData.
     */
    public int imageHeight() {
        return m_nImgHeight;
    }



}
