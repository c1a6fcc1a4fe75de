/*
 * Shows and hides one indeterminate progress dialog, found by its fragment tag. Repeated show
 * calls do not stack dialogs, and hide may run even after the activity state was saved.
 */
package com.meituan.android.scan.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

/** A busy indicator over the scan screen while a picked image is decoded. */
public class LoadingDialogHelper {
    public static final String TAG = "mbar_loading";

    /**
     * Public static with an implicit no-argument constructor, so the fragment manager can recreate
     * it after a configuration change.
     */
    public static class LoadingDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public static void show(FragmentManager fm) {
        // An existing fragment with the tag means a dialog is already up, so a second show is
        // skipped.
        if (fm == null || fm.findFragmentByTag(TAG) != null) {
            return;
        }
        new LoadingDialog().show(fm, TAG);
    }

    public static void hide(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        android.app.Fragment f = fm.findFragmentByTag(TAG);
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after
        // onSaveInstanceState.
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }
}
