/*
 * Result fields of a finished upload, passed back inside an MsiResult whose extra map also holds
 * the taskId.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UploadFileToMssResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String taskId;

    public String venusUrl;

    public String uploadType;

    public String sThreeUrl;

    public String filePath;

    public String name;

    static {
        PaladinFacade.recordId(-2984222502863985721L);
    }
}
