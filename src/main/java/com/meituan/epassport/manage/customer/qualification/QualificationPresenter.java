/*
 * Declares what a qualification screen asks of its presenter: submitting customer qualification
 * data, recognizing a license from an image URL, and uploading a file for one upload view. It also
 * takes lifecycle callbacks through LifecycleCallback.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

import java.io.File;

public interface QualificationPresenter extends LifecycleCallback {
    void submitInfo(String accountId, String requestCode, String responseCode, CustomerTo customerTo, int customerType, String password,
                    UploadFileInfo.FileInfo changeBook, UploadFileInfo.FileInfo beneficiary, UploadFileInfo.FileInfo notCorrelation,
                    UploadFileInfo.FileInfo businessLicense, UploadFileInfo.FileInfo overseaOrganization, boolean setPasswordAfterAuthorized);

    void recognizeLicense2(String accountId, String url);

    void uploadFile2(ImageUploadView imageUploadView, File file);
}
