/*
 * Holds the parts submitted when a multipart upload is completed. Outside a patch dispatch, the
 * constructor starts with an empty list, so callers can append Part entries directly.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep// 完成分片上传时提交的分片列表
public class CompleteMultipartUpload {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2016454532080235022L);
    }
    public CompleteMultipartUpload(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5843864)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5843864);
            return;
        }
        // A patched constructor returns before this line; otherwise every new instance gets a
        // non-null, empty list.
        parts = new ArrayList<Part>();
    }
    public List<Part> parts;
}
