/*
 * Defines the callbacks the verification presenter calls on the main thread. Other members it
 * uses, such as showLoading and onError2, come from ActivityHost and ErrorCallback.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customerv2.verification.ErrorCallback;

public interface VerificationView extends ActivityHost, ErrorCallback {

    /**
     * 显示图片上传错误
     */
    void showUploadError(ImageUploadView view, Throwable e);

    /**
     * 短信验证码已发送
     */
    void onSmsCodeSent();

    /**
     * Receives SMS-sending failures that remain after the YodaVerifier error path.
     */
    void showError(Throwable e);

    /**
     * 图片文件已上传，文件id和图片链接
     */
    void showUploadedFile(ImageUploadView view, UploadFileInfo.FileInfo file);

}
