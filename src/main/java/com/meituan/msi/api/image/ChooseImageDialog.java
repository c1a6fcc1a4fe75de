/*
 * Runnable that shows the chooseImage action sheet with a camera row and an album row. It wires
 * row taps to ChooseItemListener and cancellation to DialogCancelListener, and both read api,
 * context and param back from this object.
 */
package com.meituan.msi.api.image;

import android.arch.lifecycle.Lifecycle;

import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.ColorUtils;
import com.meituan.msi.view.ActionSheetDialog;

import java.util.Arrays;

public class ChooseImageDialog implements Runnable {
    public final ImageApi api;
    public final MsiContext context;
    public final ChooseImageParam param;

    public ChooseImageDialog(ImageApi api, MsiContext context, ChooseImageParam param) {
        this.api = api;
        this.context = context;
        this.param = param;
    }

    @Override
    public void run() {
        // No dialog is shown while the page is paused or has no activity; the request ends with
        // api error 58999 instead.
        if (Lifecycle.Event.ON_PAUSE.equals(context.getLifecycleEvent()) || context.getActivity() == null) {
            context.onError(500, "Activity is null or on pause", ApiErrors.apiError(58999));
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(context.getActivity());
        // A touch outside the sheet cancels it, which fires DialogCancelListener.
        dialog.setCanceledOnTouchOutside(true);
        // Row order matters: ChooseItemListener treats position 0 as camera and position 1 as
        // album.
        dialog.setItems(Arrays.asList("拍照","相册"), ColorUtils.parseColor("#000000"));
        dialog.setOnItemClickListener(new ChooseItemListener(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.show();
    }
}
