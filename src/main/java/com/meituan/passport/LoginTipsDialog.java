/*
 * A singleton that builds a plain system alert with the message and an OK button and shows it at
 * once on the given activity.
 */
package com.meituan.passport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Tells the user that the session has ended (the server's code and message), over the screen on top.
 */
public class LoginTipsDialog {
    private static final LoginTipsDialog INSTANCE = new LoginTipsDialog();

    public static LoginTipsDialog getInstance() {
        return INSTANCE;
    }

    /**
     * @param code     the server's error code
     * @param message  the server's message
     * @param username the account that was signed in, or null
     * @param url      the page the error came from
     * @param onConfirm run when the user confirms, may be null
     * @param source   where the tips come from
     */
    public AlertDialog showLoginTips(Activity activity, int code, String message, String username, String url,
                                     DialogInterface.OnClickListener onConfirm, int source) {
        // A finishing activity cannot host a new window, so nothing is shown and the caller gets
        // null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The OK button runs onConfirm; when the listener is null, the button only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm);
        // The account name becomes the title only when it is non-empty; otherwise the dialog has
        // no title.
        if (!TextUtils.isEmpty(username)) {
            builder.setTitle(username);
        }
        // show() creates the dialog, displays it and returns it, so the caller can dismiss it
        // later.
        return builder.show();
    }
}
