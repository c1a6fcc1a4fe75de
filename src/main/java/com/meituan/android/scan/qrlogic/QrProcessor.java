/*
 * Runs the album-image decode and brings its answer back to the main thread for the view. The
 * loading dialog is shown before the decode, then hidden when the answer arrives. A null result
 * shows the no-QR dialog; any other result goes to the callback. After release() any late answer
 * is dropped, including the hide of the loading dialog.
 */
package com.meituan.android.scan.qrlogic;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.edfu.mbar.util.ImageDecodeUtils;
import com.meituan.android.scan.constract.ScanResultCallback;
import com.meituan.android.scan.constract.ScanView;

/** Decodes a code in an image picked from the album; the result goes to the callback, no code to the "no QR" dialog. */
public class QrProcessor {
    public final ScanView view;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a release() on one thread is seen by the runnable posted to the main thread.
     */
    public volatile boolean released;

    public QrProcessor(ScanView view) {
        this.view = view;
    }

    public void processAlbumImage(String path, final ScanResultCallback callback) {
        view.showLoadingDialog();
        // The decoder gets a Context only when the view itself is one, such as an Activity;
        // otherwise it gets null.
        android.content.Context context = view instanceof android.content.Context ? (android.content.Context) view : null;
        ImageDecodeUtils.decodeImage(path, new ImageDecodeUtils.DecodeCallback() {
            @Override
            public void onDecodeResult(final DecodeResult result) {
                // The decode callback may arrive on any thread, so all view work is posted to the
                // main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread just before touching the view, so a screen
                        // released while decoding is never updated.
                        if (released) {
                            return;
                        }
                        view.hideLoadingDialog();
                        // A decoded result goes to the callback; a null callback means it is
                        // dropped after the dialog is hidden.
                        if (result == null) {
                            view.showNoQrDialog();
                        } else if (callback != null) {
                            callback.handleDecodeResult(result);
                        }
                    }
                });
            }
        }, context);
    }

    public void release() {
        released = true;
    }
}
