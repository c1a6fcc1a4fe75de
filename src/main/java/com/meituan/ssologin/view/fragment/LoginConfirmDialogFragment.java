/*
 * Builds an AlertDialog asking the user to confirm the account that newInstance stored in the
 * arguments. The confirm and cancel buttons are forwarded to the listener set through
 * setOnConfirmListener. The account lives in the arguments, so it survives the fragment being
 * re-created. The listener is a plain field that re-creation does not restore, and both buttons
 * check it for null.
 */
package com.meituan.ssologin.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meituan.ssologin.utils.DialogManager;

/** Asks the user to confirm logging in as the given account. */
public class LoginConfirmDialogFragment extends DialogFragment {
    public DialogManager.ConfirmListener listener;

    public static LoginConfirmDialogFragment newInstance(String account) {
        LoginConfirmDialogFragment fragment = new LoginConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("account", account);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnConfirmListener(DialogManager.ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment was built through newInstance.
        return new AlertDialog.Builder(getActivity())
                .setMessage("确认登录账号 " + getArguments().getString("account") + " ？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }
}
