/*
 * Wraps one stored file's record, keeping its id, name and URL in a nested FileInfo. Only getters
 * exist, so the values get filled by writing the public fields.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class UploadFileInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public FileInfo file;

    static {
        PaladinFacade.recordId(-3614104005115693366L);
    }

    public FileInfo getFile() {
        return file;
    }

    /**
     * Non-static inner class, so each FileInfo keeps a reference to its enclosing UploadFileInfo.
     */
    @Keep
    public class FileInfo implements Serializable {

        public String fileId;

        public String fileName;

        public String fileUrl;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }

}
