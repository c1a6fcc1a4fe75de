/*
 * Turns a string into a black-and-white barcode image and returns it as a temporary JPEG file.
 * createBarcode picks QR or Code 128 encoding from codeType, and the matching encoder asks ZXing
 * for a BitMatrix. matrixToBitmap first crops that matrix to its dark content with cropMatrix,
 * then paints one pixel per module. The bitmap is written to a temp file from the context's file
 * provider, and the resulting path goes back through onSuccess. Every failure ends in onError
 * instead.
 */
package com.meituan.msi.api.image.createbarcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.file.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CreateBarcodeApi implements IMsiApi {
    /**
     * Returns null for an empty string and for any encoder failure, such as input the Code 128
     * writer rejects; the error is only logged. No hints are passed, so ZXing's defaults apply.
     */
    @Nullable
    public Bitmap encodeCode128(String codeString, int width, int height) {
        if (TextUtils.isEmpty(codeString)) {
            return null;
        }
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = multiFormatWriter.encode(codeString, BarcodeFormat.CODE_128, width, height, null);
            return matrixToBitmap(bitMatrix);
        } catch (Exception e) {
            MsiLog.error("createBarBitmap error: " + e.getMessage());
            return null;
        }
    }

    /**
     * UTF-8 lets non-ASCII text be encoded, and level H is the highest QR error correction, so the
     * code stays readable when partly damaged at the cost of more modules.
     */
    @Nullable
    public Bitmap encodeQrCode(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix encode = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            return matrixToBitmap(encode);
        } catch (Exception e) {
            MsiLog.error("createQrBitmap error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 裁剪掉外围的空白区域
     *
     * @param matrix 根据字符串生成的具有黑白像素的矩阵
     * @return 裁剪后的矩阵
     */
    public final BitMatrix cropMatrix(BitMatrix matrix) {
        if (matrix == null) {
            return null;
        }
        // 获取内容所在的矩形区域
        int[] enclosingRectangle = matrix.getEnclosingRectangle();
        // getEnclosingRectangle returns null when no bit is set, so an all-white matrix is
        // returned uncropped.
        if (enclosingRectangle == null || enclosingRectangle.length < 4) {
            return matrix;
        }
        // 裁剪后的宽高
        int w = enclosingRectangle[2] + 1;
        int h = enclosingRectangle[3] + 1;
        // 新建裁剪矩阵
        BitMatrix bitMatrix = new BitMatrix(w, h);
        // 清空裁剪矩阵
        bitMatrix.clear();
        // 复制内容区域的像素
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Reads from the content rectangle's top-left corner, so the first dark column and
                // row land at (0,0); the margin around the code is dropped, so the final image is
                // smaller than the width and height given to the encoder.
                if (matrix.get(enclosingRectangle[0] + x, enclosingRectangle[1] + y)) {
                    bitMatrix.set(x, y);
                }
            }
        }

        return bitMatrix;
    }

    //将bitmatrix (存储了黑白像素点矩阵数据的数据结构) 生成对应的bitmap data
    //实现过程:
    //遍历matrix, 建立bitmap[] 和 matrix 的对应关系
    public final Bitmap matrixToBitmap(BitMatrix matrix) {
        if (matrix == null) {
            return null;
        }
        BitMatrix targetMatrix = cropMatrix(matrix);
        if (targetMatrix == null) {
            return null;
        }

        int width = targetMatrix.getWidth();
        int height = targetMatrix.getHeight();
        int[] rawData = new int[width * height];
        int offset;
        for (int y = 0; y < height; y++) {
            offset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) sits at y * width + x, so in a 3-pixel-wide image
                // (2, 1) goes to index 5.
                rawData[offset + x] = targetMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 has no alpha channel, which suits an image that is only black and white and is
        // later saved as JPEG.
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        ret.setPixels(rawData, 0, width, 0, 0, width, height);
        return ret;
    }


    @MsiApiMethod(name = "createBarcode", response = CreateBarcodeResponse.class, request = CreateBarcodeParam.class)
    public void createBarcode(CreateBarcodeParam param, MsiContext msiContext) {
        Bitmap bitmap;
        // Code type 64 selects QR and 128 selects Code 128; any other value fails with error 29999
        // before anything is encoded.
        switch (param.codeType) {
            case 64:
                bitmap = encodeQrCode(param.codeString, param.width, param.height);
                break;

            case 128:
                bitmap = encodeCode128(param.codeString, param.width, param.height);
                break;

            default:
                msiContext.onError("不支持的编码类型", ApiErrors.fromCode(29999));
                return;
        }

        // Both encoders return null instead of throwing, so this one check covers empty input and
        // encoder errors.
        if (bitmap == null) {
            msiContext.onError("生成条码失败", ApiErrors.fromCode(20004));
            return;
        }

        String tmpName = msiContext.getFileProvider().getTempFileName(UUID.randomUUID().toString() + ".jpg", 0);
        File tmpFile = new File(msiContext.getFileProvider().getTempDir(), tmpName);
        boolean saveResult = FileUtils.saveBitmap(bitmap, tmpFile, Bitmap.CompressFormat.JPEG, 80);

        // The bitmap is recycled whether or not saving worked, since nothing after this point
        // reads it.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (!saveResult) {
            msiContext.onError("保存图片失败", ApiErrors.fromCode(20006));
            return;
        }

        CreateBarcodeResponse createBarcodeResponse = new CreateBarcodeResponse();
        // The response carries the provider's temp path for the file name, not the absolute File
        // path used for writing.
        createBarcodeResponse.tempFilePath = msiContext.getFileProvider().getTempFilePath(tmpName);
        msiContext.onSuccess(createBarcodeResponse);
    }
}
