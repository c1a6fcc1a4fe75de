/*
 * Single callback that receives the next verification type as a string.
 */
package com.meituan.epassport.manage.customerv2.verification;

public interface VerificationView{
        /**
         *服务端返回的情况
         */
        void onVerificationResult(String nextType);
}
