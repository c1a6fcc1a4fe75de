/*
 * Turns the tapped action-sheet row into an image source and opens it with
 * ImageApi.openImageSource, reusing the dialog's api, context and param.
 */
package com.meituan.msi.api.image;

import android.view.View;

import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.view.ActionSheetDialog;

public class ChooseItemListener implements ActionSheetDialog.ItemClickListener {
    public final ChooseImageDialog dialog;

    public ChooseItemListener(ChooseImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Position 0 opens "camera" and position 1 opens "album". Any other position ends the
        // request with code 101 and biz error 10001.
        switch (position) {
            case 0:
                ImageApi.openImageSource(dialog.api, dialog.context, "camera", dialog.param);
                return;
            case 1:
                ImageApi.openImageSource(dialog.api, dialog.context, "album", dialog.param);
                return;
            default:
                dialog.context.onError(
                        101, "user cancel", ApiErrors.bizError(10001));
        }
    }
}
