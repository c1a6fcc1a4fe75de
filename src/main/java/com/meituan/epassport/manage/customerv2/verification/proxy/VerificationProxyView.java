package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

import java.io.File;

/**
 * Proxy verification: request a code, upload images, then submit everything together.
 */
public interface VerificationProxyView extends BaseView{
        /**
         * 1.发送验证码
         * @param personName  姓名
         * @param personIdNo  身份证号
         * @param administratorTel 电话
         */
        void requestProxyVerifyCode(String personName, String personIdNo, int vcodeType, String administratorTel);

        /**
         * 3.提交短信认证数据
         * @param personName 姓名
         * @param personIdNo 身份证号
         * @param administratorTel 电话
         * @param entName 企业名称
         */
        void submitProxyVerification(String personName, String personIdNo, String administratorTel, String oriBusinessNo, String entName, String submerchantName, int vcodeType, String vcodeValue, String bizToken, UploadFileInfo.FileInfo businessInfo, UploadFileInfo.FileInfo proxyInfo);

        /**
         * 2.图片上传
         */
        void uploadProxyImage(ImageUploadView uploadView, File imageFile);
}
