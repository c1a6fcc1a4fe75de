/*
 * Ends the chooseImage request with code 101 and biz error 10003 when the action sheet is
 * cancelled, including by a touch outside it.
 */
package com.meituan.msi.api.image;

import android.content.DialogInterface;

import com.meituan.msi.api.ApiErrors;

/**
 * 监听取消事件
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final ChooseImageDialog dialog;

    public DialogCancelListener(ChooseImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The parameter also named dialog shadows the field, so this.dialog is needed to reach the
        // ChooseImageDialog and its context.
        this.dialog.context.onError(101, "cancel", ApiErrors.bizError(10003));
    }
}
