/*
 * Wraps one ProgressDialog built from a Context. setLoadingVisible shows or dismisses it only when
 * its state differs, so repeated calls do nothing.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.rentenia.android.sellermp.R;

public class LoadingDialog {

    public ProgressDialog progressDialog;

    public LoadingDialog(Context context) {
        initDialog(context);
    }

    /**
     * Indeterminate, cancelable by back press but not by an outside tap, with the bundled loading
     * text.
     */
    public final void initDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(context.getString(R.string.epassport_dialog_loading));
    }

    public synchronized void setLoadingVisible(boolean isVisible) {
        if (isVisible && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (!isVisible && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
