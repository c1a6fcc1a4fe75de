/*
 * Base for the pages of the verification flow. Each page must handle request start, result and
 * error, input changes, loading state, validation results and retry. It must also report its own
 * type and name.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meituan.android.yoda.retrofit.Error;

/** A page of the verification flow: receives the flow's request, input, loading and retry events. */
public abstract class BaseYodaFragment extends Fragment {
    public abstract void onRequestStart(String chancode);

    public abstract void onRequestResult(String chancode, int resultCode, @Nullable Bundle result);

    public abstract void onRequestError(String chancode, Error error);

    public abstract void onInputChanged(String chancode, String inputStr);

    public abstract void onLoadingChanged(boolean loading);

    public abstract void onValidateResult(String chanCode, int resultCode, @Nullable Bundle result);

    public abstract void onRetry();

    public abstract int getFragmentType();

    public abstract String getFragmentName();
}
