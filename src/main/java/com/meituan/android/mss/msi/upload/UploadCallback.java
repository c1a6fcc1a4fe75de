/*
 * Reports an operation's outcome: a typed MsiResult on success, or a code, message and IError on
 * failure.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.msi.api.IError;
import com.meituan.msi.bean.MsiResult;

public interface UploadCallback<T> {

  void onSuccess(MsiResult<T> response);

  void onError(int errorCode, String errorMsg, IError errorData);
}
