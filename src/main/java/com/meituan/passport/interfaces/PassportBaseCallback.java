/*
 * Base retrofit callback for passport requests that turns every failure into an ApiException and
 * hands it to onError, while subclasses implement onResponse and onError. Subclasses therefore
 * never see a raw Throwable.
 */
package com.meituan.passport.interfaces;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.IOException;

public abstract class PassportBaseCallback<T> implements Callback<T> {
    /**
     * 回调
     * @param response API请求的回调信息
     */
    @Override
    public abstract void onResponse(Call<T> request, Response<T> response);

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure(Call<T> request, Throwable throwable) {
        // A null throwable still reaches onError, as a placeholder ApiException with code -999.
        if (throwable == null) {
            onError(request, new ApiException("unKnow_exception", -999, "unKnown_type"));
            LogUtils3.log("PassportBaseCallback.onFailure", "exception is null", "");
            return;
        }
        ApiException exception;
        String throwableMsg = "";
        // An ApiException that comes directly or as the immediate cause is passed on unchanged;
        // only one level of cause is checked.
        if (throwable instanceof ApiException) {
            exception = ((ApiException) throwable);
        } else if (throwable.getCause() instanceof ApiException) {
            exception = ((ApiException) throwable.getCause());
        } else {
            throwableMsg = throwable.getMessage();
            String message;
            // Otherwise a message is picked from string resources. An IOException whose message
            // equals the timeout text gets the network-error text, and an HttpException with code
            // 10 gets the traffic-limit text. A clock error gets the clock text, and anything else
            // gets the generic IO text.
            if (throwable instanceof IOException && TextUtils.equals(throwable.getMessage(), Utils.getString(R.string.passport_network_timeout))) {
                message = Utils.getString(R.string.passport_network_error);
            } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 10) {
                message = Utils.getString(R.string.passport_login_tips_traffic_limit);
            } else if (Utils.isSystemClockError(throwable)) {
                message = Utils.getString(R.string.passport_login_tips_system_clock_error);
            } else {
                message = Utils.getString(R.string.passport_tips_io_error);
            }
            // The wrapping exception keeps the original throwable as its cause, with code 0 and an
            // empty type.
            exception = new ApiException(message, throwable, 0, "");
        }
        // throwableMsg stays empty when an ApiException was found, so the raw message is logged
        // only for wrapped failures.
        LogUtils3.log("PassportBaseCallback.onFailure",
                "exception code = " + exception.code + ", exception msg = " + exception.getMessage(),
                "throwable message = " + throwableMsg);
        onError(request, exception);
    }

    public abstract void onError(Call<T> request, @NonNull ApiException exception);
}
