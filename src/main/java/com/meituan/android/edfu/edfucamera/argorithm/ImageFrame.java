/*
 * Pairs a RawImage with a timestamp; ImageProcessor's FrameWorker holds one and resets timeStamp
 * to 0 before checking the image.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class ImageFrame {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timeStamp;
    public RawImage image;

    static {
        PaladinFacade.recordId(-2563210826947130665L);
    }
}
