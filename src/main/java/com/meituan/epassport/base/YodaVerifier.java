/*
 * Turns a ServerException that carries a session token and a request code into a Yoda
 * verification: handleApiError filters the error, postYodaVerify moves to the main thread, and
 * startYodaVerify launches the verifier. On success the verification results are written into the
 * caller's params map, which is changed in place and then passed to onSuccess so the caller can
 * resend its request. The failed call itself still ends with an error observable, so any retry
 * runs only through onSuccess.
 */
package com.meituan.epassport.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class YodaVerifier {
  /**
   * Created on the first postYodaVerify call and reused for every later post to the main looper.
   */
  public static Handler mainHandler;

  static {
    PaladinFacade.recordId(3157040829594433740L);
  }

  /**
   * 唤起Yoda验证码
   *
   * @param activity  上下文
   * @param params    验证结果写入的请求参数
   * @param e         含有YodaToken的错误信息
   * @param onSuccess 验证成功后的回调
   * @param yodaToken 用于启动验证的RequestCode
   */
  public static void startYodaVerify(FragmentActivity activity, final Map<String, String> params,
                                     final ServerException e, final Action1 onSuccess,
                                     String yodaToken) {

    if (PatchProxy.isSupport(new Object[]{activity, params, e, onSuccess, yodaToken}, null, changeQuickRedirect, 214908)) {
      PatchProxy.accessDispatch(new Object[]{activity, params, e, onSuccess, yodaToken}, null, changeQuickRedirect, 214908);
      return;
    }

    try {
      YodaConfirm yodaConfirm = YodaConfirm.getInstance(
              activity, new YodaResponseListener() {

                @Override
                public void onYodaResponse(final String requestCode, final String response) {
                  // Writes requestCode, responseCode and secondVerify into the same map object the
                  // caller passed in; ticket is added only when non-empty, so a ticket key left
                  // from an earlier call is not removed.
                  ToastUtils.cancelToast();
                  params.put("requestCode", requestCode);
                  params.put("responseCode", response);
                  params.put("secondVerify", String.valueOf(e.isSecondVerify()));
                  String ticket = e.getTicket();
                  if (!TextUtils.isEmpty(ticket)) {
                    params.put("ticket", ticket);
                  }
                  if (onSuccess != null) {
                    onSuccess.call(params);
                  }
                }

                @Override
                public void onError(final String requestCode, final Error error) {
                  ToastUtils.cancelToast();
                  // The Yoda error text replaces the exception's message; onCancel only dismisses
                  // the toast, so a cancelled check calls nothing else.
                  e.setErrorMessage(error.message);
                  Observable.error(e);
                }

                @Override
                public void onCancel(String requestCode) {
                  ToastUtils.cancelToast();
                }
              });
      yodaConfirm.startConfirm(yodaToken);
    } catch (Exception exception) {
      Observable.error(exception);
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 处理API调用中出现的异常
   *
   * @param activity 上下文
   * @param error    错误信息
   * @param params   验证结果写入的请求参数
   * @return 含有错误信息的异常，或者含有YodaToken的错误信息
   */
  public static <T> Observable<EPassportApiResponse<T>> handleApiError(
          FragmentActivity activity,
          Throwable error, Map<String, String> params,
          Action1<Map<String, String>> onSuccess) {

    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{activity, error,
                    params, onSuccess}, null, localChangeQuickRedirect, 14236964)) {
      return (Observable<EPassportApiResponse<T>>) PatchProxy.accessDispatch(new Object[]{activity, error,
              params, onSuccess}, null, localChangeQuickRedirect, 14236964);
    }
    // Each early return passes the original error through unchanged: a dead activity, a non-server
    // error, or a server error missing its session token or request code cannot start
    // verification.
    if (ActivityUtils.isInvalid(activity)) {
      return Observable.error(error);
    }
    if (!(error instanceof ServerException)) {
      return Observable.error(error);
    }
    ServerException serverException = (ServerException) error;
    String requestCode = serverException.getRequestCode();
    if (TextUtils.isEmpty(serverException.getSessionToken()) || TextUtils.isEmpty(requestCode)) {
      return Observable.error(error);
    }
    // Verification is only scheduled here; the returned observable still fails with the same
    // exception, so subscribers see the error now and any retry happens later through onSuccess.
    postYodaVerify(activity, serverException, requestCode, params, onSuccess);
    return Observable.error(serverException);
  }

  /**
   * 在主线程唤起Yoda验证码
   *
   * @param activity 上下文
   * @param err      含有YodaToken的错误信息
   * @param code     用于启动验证的RequestCode
   * @param params   验证结果写入的请求参数
   */
  public static void postYodaVerify(final FragmentActivity activity, final ServerException err, final String code, final Map<String, String> params, final Action1<Map<String, String>> onSuccess) {
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{activity, err, code, params, onSuccess}, null, localChangeQuickRedirect, 7371418)) {
      PatchProxy.accessDispatch(new Object[]{activity, err, code, params, onSuccess}, null, localChangeQuickRedirect, 7371418);
      return;
    }
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    // Posting instead of calling directly keeps the Yoda UI on the main thread even when
    // handleApiError runs on an Rx worker thread; the request code becomes the token passed to
    // startConfirm.
    mainHandler.post(() -> startYodaVerify(activity, params, err, onSuccess, code));
  }
}
