/*
 * Result of getFileHash returned through the ApiContext: the path that was checked, the hash as a
 * string, and a reserved string field.
 */
package com.meituan.msi.api.extension.kl.file;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetFileHashResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 校验文件地址
     */
    public String filePath;
    /**
     * 校验结果
     */
    public String fileHash;
    /**
     * 预留字段
     */
    public String strReserve;

    static {
        // Records this class's fixed id with PaladinFacade on class load.
        PaladinFacade.recordId(-6056821360395635103L);
    }
}
