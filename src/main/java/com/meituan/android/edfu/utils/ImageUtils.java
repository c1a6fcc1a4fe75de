/*
 * Reads the EXIF orientation of an image file and turns it into a rotation value. It can also
 * rotate and mirror a Bitmap through a Matrix, replacing and recycling the input when a new bitmap
 * is made.
 */
package com.meituan.android.edfu.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {

    public static int getExifRotation(String filePath) throws IOException {
        // IOException from reading the file's EXIF data is passed to the caller.
        return getRotationDegrees((new ExifInterface(filePath)));
    }

    public static int getRotationDegrees(ExifInterface exif) {

        if (exif == null) {
            return 0;
        }

        // A missing tag reads as undefined, which maps to 0.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            // Unknown values fall through into the undefined case and return 0.
            default:
            case ExifInterface.ORIENTATION_UNDEFINED:
                return 0;
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Unlike the rotation cases, the mirrored orientations return small values that are
            // not 90-degree steps.
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return 2;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 4;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 5;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 7;
        }
    }

    public static Bitmap rotateAndFlip(Bitmap bitmap, int rotationDegrees, boolean flipX) {
        // A null bitmap, or zero rotation without a flip, is returned unchanged.
        if (bitmap != null && (rotationDegrees != 0 || flipX)) {
            Bitmap newBitmap = null;
            Matrix matrix = new Matrix();
            matrix.postRotate((float)rotationDegrees);
            if (flipX) {
                // postScale is applied after the rotation, so the image is turned first and then
                // mirrored left to right.
                matrix.postScale(-1.0F, 1.0F);
            }
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, so the input is recycled only when it
            // differs. Once a new bitmap is returned, the caller must not use the old one.
            if (newBitmap != null && newBitmap != bitmap) {
                bitmap.recycle();
                bitmap = newBitmap;
            }
        }

        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegrees) {
        return rotateAndFlip(bitmap, rotationDegrees, false);
    }
}
