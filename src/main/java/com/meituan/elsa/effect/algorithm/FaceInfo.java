/*
 * Carries one face: a float array of landmark points with its point count, plus a rectangle and a
 * pose flag.
 */
package com.meituan.elsa.effect.algorithm;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 此关键字防止在 proguard 混淆时，类名和接口方法名被混淆
@Keep
public class FaceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3501771817020145120L);
    }

    //人脸关键点
    public float[] landmarkPoints;
    //关键点个数
    public int pointSize;
    public float top;
    public float left;
    public float rectWidth;
    public float rectHeight;
    public boolean pose;


    /**
     * Keeps the caller's array itself rather than a copy and does not check pointSize against its
     * length. top, left, rectWidth, rectHeight and pose stay at zero or false until assigned.
     */
    public FaceInfo(float[] landmarkPoints, int pointSize) {
        Object[] args = {landmarkPoints, new Integer(pointSize)};
        ChangeQuickRedirect changeQuickRedirect = FaceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6708160)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6708160);
            return;
        }
        this.pointSize = pointSize;
        this.landmarkPoints = landmarkPoints;
    }
}
