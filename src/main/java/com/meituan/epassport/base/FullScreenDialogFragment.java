/*
 * Loading dialog fragment whose window fills the screen with a transparent background and no
 * title. Window changes run in onActivityCreated, once the dialog exists, and onStop forces the
 * decor view visible while the dialog is still showing.
 */
package com.meituan.epassport.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 全屏显示Loading的Dialog
 */

public class FullScreenDialogFragment<U> extends LoadingDialogFragment {

    public FullScreenDialogFragment() {
        super();
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }


    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        // Zero padding plus a MATCH_PARENT layout stretches the window edge to edge, and
        // ADJUST_NOTHING keeps the keyboard from resizing it.
        if (null != getDialog() && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any failure here, such as a null window, is swallowed.
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            //ignore exception;
        }
    }
}
