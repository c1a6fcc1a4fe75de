/*
 * Carries the arguments of an uploadFileToMss call; annotations declare required fields and
 * minimum values, and the constructor fills defaults for omitted fields.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class UploadFileToMssParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Either an absolute path starting with "/" or a path the file provider resolves, such as one
     * with a msifile: prefix.
     */
    @MsiParamChecker(required = true)
    public String filePath;

    @MsiParamChecker(required = true)
    public String bucket;

    public String bizId;

    public String name;

    /**
     * A non-empty authUrl is used first, otherwise stsAuthData; the call fails when both are
     * missing.
     */
    public String authUrl;

    public Object authHeader;

    public StsAuthData stsAuthData;

    public boolean resumeDataEnable;

    public String customHost;

    public boolean isOnline;

    @MsiParamChecker(min = -1)
    public int timeout;

    /**
     * Size in whole megabytes; files whose floored size exceeds it go multipart, split into
     * partSize-megabyte parts.
     */
    @MsiParamChecker(min = 5)
    public int multiUploadThreshold;

    @MsiParamChecker(min = 5)
    public int partSize;

    static {
        PaladinFacade.recordId(8574482262457226382L);
    }

    /**
     * Defaults are online, timeout -1, a 1024 MB threshold and 5 MB parts, so files up to 1024 MB
     * upload in one request.
     */
    public UploadFileToMssParam() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 1045172)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 1045172);
            return;
        }
        isOnline = true;
        timeout = -1;
        multiUploadThreshold = 1024;
        partSize = 5;
    }

    @MsiSupport
    public static class StsAuthData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String ak;
        public String sk;
        public String token;

        @Override
        public String toString() {
            Object[] patchArgs = new Object[0];
            if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13710676)) {
                return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13710676);
            }
            return "StsAuthData{" +
                    "ak='" + ak + '\'' +
                    ", sk='" + sk + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }
}
