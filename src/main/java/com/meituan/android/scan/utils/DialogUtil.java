/*
 * Builds the scan screen's alert dialogs. The one-button builder returns an unshown dialog and
 * routes the button and cancellation to a listener. The message helper shows its dialog at once,
 * but only on an activity that is not finishing.
 */
package com.meituan.android.scan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Dialogs of the scan screen. */
public class DialogUtil {

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }

    /** A dialog with one button; the button confirms, dismissing it cancels. Not shown yet. */
    public static AlertDialog showDialog(Activity activity, String message, String positive, final DialogClickListener listener) {
        // The caller must call show() on the result. A button press fires only onConfirm; onCancel
        // fires only when the dialog is cancelled, for example by back. A null listener makes both
        // no-ops.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        return dialog;
    }

    /** Shows a message with one button that closes it. */
    public static AlertDialog showMessageDialog(Activity activity, String message, String button) {
        // Callers must handle null here: nothing is built or shown for a missing or finishing
        // activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A null button listener still closes the dialog, because AlertDialog dismisses after any
        // button click.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, null).create();
        dialog.show();
        return dialog;
    }
}
