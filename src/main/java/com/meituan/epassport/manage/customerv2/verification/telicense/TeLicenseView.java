/*
 * License view; per its numbered comments, callers run showLicenseImage, then checkLicense, then
 * submitLicense.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

public interface TeLicenseView{
    /**
     * 4.把图片和企业信息提交服务端
     */
    void submitLicense(String entName, String certificateNo, String identityImg);

    /**
     * 2.得到图片，显示到控件上
     */
    void showLicenseImage(String identityImg);

    /**
     * 3.验证企业的营业执照和企业的工商信息
     */
    void checkLicense(String entName, String certificateNo);
}
