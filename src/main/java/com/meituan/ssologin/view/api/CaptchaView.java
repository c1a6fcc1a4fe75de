/*
 * Image captcha callbacks: the image arrives as a String, which ImageCaptchaDialogFragment decodes
 * as Base64, followed by error, success, failure or hint.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;

public interface CaptchaView extends IBaseView {
    void showCaptchaImage(String img);
    void showCaptchaError(String message);
    void showCaptchaSuccess();
    void showCaptchaFailure(String message);
    void showCaptchaHint(String message);
}
