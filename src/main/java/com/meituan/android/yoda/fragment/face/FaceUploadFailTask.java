/*
 * Shows the image-upload-failure dialog for the fragment it is given. run hides the loading state
 * and replaces any showing dialog with a retry/cancel confirm. Retry restarts verification and
 * cancel finishes it, and both clear the retrying flag first.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.dialog.DialogType;

public class FaceUploadFailTask implements Runnable {
    private final FaceSubFragment owner;

    public FaceUploadFailTask(FaceSubFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FaceSubFragment.hideLoading(this.owner);
        // Without an owner dialog nothing is shown, so neither button path can run.
        if (this.owner.dialog != null) {
            if (this.owner.dialog.isShowing()) {
                this.owner.dialog.dismiss();
            }
            this.owner.dialog.build(this.owner.getContext(), DialogType.CONFIRM).setMessage(Utils.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setTitleVisibility(8).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, this::onRetryClick).setNegativeButton(this.owner.cancelText, 17, this::onCancelClick).setIcons(null).show();
        }
    }

    private void onRetryClick(View view) {
        // The retry runs in a later turn of the owner's handler, not inside the click callback.
        FaceSubFragment.getHandler(this.owner).post(this::retry);
    }

    private void retry() {
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        this.owner.getMonitor().report("yoda_face_verify_retry_once");
        FaceSubFragment.retryVerify(this.owner);
    }

    private void onCancelClick(View view) {
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.finishVerify(this.owner);
    }
}
