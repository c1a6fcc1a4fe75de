/*
 * Tests whether a stream starts with a fixed four-byte magic value, decoded to an int by
 * ByteUtils.bytesToInt, and reads an int field stored after it. readHeaderInt and hasMagicHeader
 * each open and close their own stream from the DioRequest. checkMagicHeader instead reads from a
 * stream the caller owns and leaves it just past those four bytes.
 */
package com.meituan.android.mrn.utils;

import com.meituan.dio.easy.DioRequest;
import com.meituan.dio.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

public class FileHeaderUtil {
    /**
     * Returns -1 both for a magic mismatch and for any IOException, so these cases look the same
     * as a stored value of -1.
     */
    public static int readHeaderInt(DioRequest dioRequest) {
        try (InputStream is = dioRequest.openInputStream()) {
            if (!checkMagicHeader(is)) {
                return -1;
            }

            // the magic header has been consumed; skip four more bytes and read the value after them
            is.skip(4L);
            byte[] header = new byte[4];
            is.read(header);
            return ByteUtils.bytesToInt(header, 0, false);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Applies the same test as checkMagicHeader, but on a fresh stream that is closed afterwards.
     */
    public static boolean hasMagicHeader(DioRequest dioRequest) {
        try (InputStream is = dioRequest.openInputStream()) {
            byte[] header = new byte[4];
            is.read(header);
            int magicNumber = ByteUtils.bytesToInt(header, 0, false);
            return -83111451 == magicNumber;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean checkMagicHeader(InputStream is) {
        boolean result = false;

        try {
            byte[] header = new byte[4];
            is.read(header);
            int magicNumber = ByteUtils.bytesToInt(header, 0, false);
            result = -83111451 == magicNumber;
        } catch (IOException e) {
            result = false;
        }

        return result;
    }
}
