/*
 * Adds callbacks for license recognition and per-view file uploads to the submission callbacks, so
 * the presenter can report each success or failure back to the screen.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

public interface QualificationView extends SubmitView {
    void onLicenseRecognized(RecognizeLicenseInfo result);

    void onRecognizeFailed(Throwable throwable);

    void onUploadSucceeded(ImageUploadView view, UploadFileInfo.FileInfo fileInfo);

    void onUploadFailed(ImageUploadView view, Throwable throwable);
}
