package com.meituan.epassport.manage.customerv2.verification.face;

/**
 * Three-step face verification: submit identity data, then the image, then receive the result.
 */
public interface FaceVerificationView{
        /**1.提交人脸认证的数据
         * @param administratorName           姓名
         * @param administratorIdNo          身份证号
         * @param mobile                     手机号
         * @param verifyCode                 验证码
         */
        void submitFaceVerification(String administratorName, String administratorIdNo, String mobile, String verifyCode,String templateAppId,String token);

        /**
         *2.提交人脸识别的图片
         */
        void submitFaceImage(String faceBase64, String bizToken, String fileBizr,String fileBiz);

        /**
         * 3.服务端返回的人脸识别的结果
         */
        void onFaceVerifyResult(String nextType,String qualificationType);

        }
