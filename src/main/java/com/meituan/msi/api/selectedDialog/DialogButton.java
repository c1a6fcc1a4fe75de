/*
 * Immutable pair of a button label and its click listener, fixed at construction. The public final
 * fields and the getters expose the same two values.
 */
package com.meituan.msi.api.selectedDialog;

import android.view.View;

/** One button of a SelectedDialog: its text and what a click on it does (null: the click only closes the dialog). */
public class DialogButton {
    public final View.OnClickListener onClickListener;
    public final String text;

    public DialogButton(View.OnClickListener onClickListener, String text) {
        this.onClickListener = onClickListener;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
