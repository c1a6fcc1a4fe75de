/*
 * Base fragment that shows errors as toasts, toggles an indeterminate loading dialog, and swallows
 * touches on its root view. onViewCreated wires the touch listener and builds the dialog, so the
 * loading helper works only after that point; onDestroyView dismisses the dialog so it does not
 * outlive the view.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.error.EPassportException;
import com.meituan.epassport.base.error.ErrorHandler;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.ToastUtils;

/**
 * fragment基类, 统一处理
 */

public class BaseFragment extends Fragment implements View.OnTouchListener {
    public ProgressDialog progressDialog;

    /**
     * The message comes from I18nUtils under key ep_sdk_loading, with the bundled string resource
     * passed as the second argument. Back press cancels the dialog, while outside taps do not.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(I18nUtils.translate(
                "ep_sdk_loading", getString(R.string.epassport_dialog_loading)
        ));
    }

    /**
     * When ErrorHandler returns null or a non-retryable exception, no toast is shown.
     */
    public void handleError(final Throwable throwable) {
        EPassportException exception = ErrorHandler.getInstance().handle(throwable);
        if (exception != null && exception.isRetryable()) {
            showToastMessage(exception.getDetail());
        }
    }

    /**
     * progressDialog stays null until onViewCreated runs. Each branch checks isShowing, so
     * repeated show or hide calls do nothing.
     */
    public synchronized void setLoadingVisible(boolean isVisible) {
        // A finishing or detached activity cannot host a dialog, so a show call is dropped; a
        // dismiss still runs.
        if (isVisible && (getActivity() == null || getActivity().isFinishing())) {
            return;
        }
        if (isVisible && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (!isVisible && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The context is null once the fragment is detached, so the toast is skipped rather than
     * calling getString.
     */
    public void showToast(@StringRes int resid) {
        if (getContext() == null) {
            return;
        }
        ToastUtils.showToastSafely(getContext(), getString(resid));
    }

    public void showToastMessage(String message) {
        if (getContext() == null) {
            return;
        }
        ToastUtils.showToastSafely(getContext(), message);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Intercepts all touch events within this fragment's views and children.
        // This prevents any underlying views from getting the touch events.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
        initProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setLoadingVisible(false);
    }
}
