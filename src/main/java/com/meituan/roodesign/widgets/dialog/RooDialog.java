/*
 * An AlertDialog whose Builder creates the dialog at once and applies each setting to it directly,
 * so show returns the same object the public field holds.
 */
package com.meituan.roodesign.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * RooDesign 对话框：标题加确定、取消两个按钮。
 */
public class RooDialog extends AlertDialog {

    public RooDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final RooDialog dialog;

        public Builder(Context context) {
            dialog = new RooDialog(context);
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // Text comes from the dialog's own context; calling a setter twice replaces that
            // button's text and listener.
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        public RooDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
