/*
 * Creates a non-cancelable, frameless progress dialog for an activity and shows it only while that
 * activity is alive.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8473714587505015511L);
    }

    public static Dialog createProgressDialog(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 11281499)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 11281499);
        }
        try {
            AlertDialog progressDialog = new AlertDialog.Builder(activity, R.style.Theme_Dialog_NoFrame_Transparent)
                    .create();
            // Because the dialog is not cancelable, back presses do not dismiss it; the key
            // listener below forwards back to the activity instead.
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is forwarded only on key release, so one press calls onBackPressed once
                    // rather than on both down and up. Returning false leaves the event
                    // unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {    //监听按键
                        if (event.getAction() == KeyEvent.ACTION_UP && ActivityUtils.isActivityAlive(activity)) {
                            activity.onBackPressed();
                        }
                    }
                    return false;
                }
            });

            // The dialog is shown only while the activity is alive; otherwise it is still
            // returned, but unshown.
            if (ActivityUtils.isActivityAlive(activity)) {
                progressDialog.show();
                // The progress layout is set on the window after show(), replacing the window's
                // content.
                Window window = progressDialog.getWindow();
                if (window != null) {
                    window.setContentView(PaladinFacade.recordResult(R.layout.wm_ugc_creator_rotate_progress_dialog));
                }
            }
            return progressDialog;
        } catch (Exception e) {
            return null;
        }
    }

}
