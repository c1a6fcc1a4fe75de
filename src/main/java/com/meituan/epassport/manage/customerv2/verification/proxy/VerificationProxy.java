/*
 * Defines what the verification presenter offers: sending the SMS code, uploading one image into a
 * given ImageUploadView, and submitting the verification form, plus the lifecycle callbacks it
 * inherits from LifecycleCallback.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

import java.io.File;

/**
 * VerificationPresenter implements this and reports every outcome through VerificationView, not
 * through return values.
 */
public interface VerificationProxy extends LifecycleCallback {

    /**
     * 发送短信验证码
     */
    void sendSmsCode(String customerAccountId, String findCategory, int interCode, String agentMobile);

    /**
     * 上传文件, 得到文件id和文件url
     */
    void uploadFile3(ImageUploadView view, File file);

    /**
     * 提交审核信息
     */
    void submitVerifyInfo(String customerAccountId, String findCategory, String legalPerson, String legalPersonIdCard, String operator,
            String operatorIdCard, int operatorInterCode, String operatorMobile, String code,
            UploadFileInfo.FileInfo licenseInfo, UploadFileInfo.FileInfo bookInfo);

}
