/*
 * Reads a code from a local image for the scanCodeWithImage call. The request URL is resolved to a
 * file path, and isValidImage checks it and reports its own errors. Only an image that passes
 * reaches the asynchronous decoder, whose callback either reports failure or returns the
 * single-item result from buildResponse. Each method first offers its call to PatchProxy and, when
 * that is supported, returns the dispatched result instead of running its body.
 */
package com.meituan.msi.api.scanimage;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.edfu.mbar.util.ImageDecodeUtils;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Collections;

/**
 * @Description 图像识别
 */

public final class ScanImage implements IMsiScanImage {

    /**
     * Each method's PatchProxy guard checks this field before the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reported when the decoder returns no result or an empty result string.
     */
    private static final int PREPARE_IMG_FAIL = 20001;
    /**
     * Codes 10001 to 10003 mark, in order, an empty resolved path, a missing or directory path,
     * and a file without readable image bounds.
     */
    private static final int IMAGE_URL_IS_EMPTY = 10001;
    private static final int IMAGE_URL_IS_INVALID = 10002;
    private static final int IMAGE_FILE_IS_INVALID = 10003;

    @Override
    @MsiApiDefaultImpl
    public void scanCodeWithImage(@NonNull ScanImageParams params, @NonNull final ApiContext2 context) {
        if (PatchProxy.isSupport(new Object[]{params, context}, this, changeQuickRedirect, 12145197)) {
            PatchProxy.accessDispatch(new Object[]{params, context}, this, changeQuickRedirect, 12145197);
            return;
        }
        // getRealPath turns the request's imageUrl into a file-system path; an empty result is
        // handled by the validation below.
        String imagePath = context.getFileProvider().getRealPath(params.imageUrl);

        // isValidImage has already reported the error, so returning here avoids a second callback.
        if (!isValidImage(imagePath, context)) {
            return;
        }

        ImageDecodeUtils.decodeImage(imagePath, new ImageDecodeUtils.DecodeCallback() {
            @Override
            public void onDecodeResult(DecodeResult decodeResult) {
                // A null result and an empty decoded string are both treated as failure.
                if (decodeResult == null || TextUtils.isEmpty(decodeResult.getResult())) {
                    context.onError("scan image fail", ApiErrors.fromCode(PREPARE_IMG_FAIL));
                    return;
                }

                context.onSuccess(buildResponse(decodeResult));
            }
        }, MsiEnvironment.getContext());

    }

    @NonNull
    public final ScanImageResponse buildResponse(@NonNull final DecodeResult decodeResult) {
        if (PatchProxy.isSupport(new Object[]{decodeResult}, this, changeQuickRedirect, 13217485)) {
            return (ScanImageResponse) PatchProxy.accessDispatch(new Object[]{decodeResult}, this, changeQuickRedirect, 13217485);
        }
        final ScanImageResponse.Item resultItem = new ScanImageResponse.Item();
        resultItem.result = decodeResult.getResult();
        resultItem.scanType = decodeResult.getScanType();

        ScanImageResponse scanImageResponse = new ScanImageResponse();
        // The response always carries exactly one item, and singletonList makes that list
        // immutable.
        scanImageResponse.result = Collections.singletonList(resultItem);
        return scanImageResponse;
    }

    public final boolean isValidImage(final String imagePath, final ApiContext2 apiContext) {
        if (PatchProxy.isSupport(new Object[]{imagePath, apiContext}, this, changeQuickRedirect, 3564771)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{imagePath, apiContext}, this, changeQuickRedirect, 3564771);
        }
        //校验 image
        if (TextUtils.isEmpty(imagePath)) {
            apiContext.onError("real image path is empty", ApiErrors.apiError(IMAGE_URL_IS_EMPTY));
            return false;
        }

        File f = new File(imagePath);
        if (!f.exists() || f.isDirectory()) {
            apiContext.onError("imagePath is invalid", ApiErrors.apiError(IMAGE_URL_IS_INVALID));
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so width and height are filled without allocating pixels; a
        // file BitmapFactory cannot parse leaves them non-positive and fails the check below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            apiContext.onError("image file is invalid", ApiErrors.apiError(IMAGE_FILE_IS_INVALID));
            return false;
        }

        return true;
    }

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2799169240583376104L);
    }
}
