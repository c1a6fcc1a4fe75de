/*
 * XORs each byte of an array range with a single key byte, in place, and returns the same array
 * rather than a copy. xor applies this to the whole array by delegating to xorRange. Applying the
 * same key to the same range twice restores the original bytes.
 */
package com.meituan.dio.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Xor unsafely decrypt and encrypt byte array
 */
public class XorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4375723757156761632L);
    }

    public static byte[] xorRange(byte[] multi, int startPos, int count, byte key) {
        // Robust 热修复补丁分发
        Object[] args = new Object[4];
        args[0] = multi;
        args[1] = new Integer(startPos);
        args[2] = new Integer(count);
        args[3] = new Byte(key);
        ChangeQuickRedirect redirect = XorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15178826)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, 15178826);
        }
        if (multi == null) return null;
        // When count is zero or negative, or startPos is at or past the end, nothing changes and
        // the array is returned untouched.
        if (count > 0 && startPos < multi.length) {
            // A negative start is moved to 0 without extending count, and the end is cut at the
            // array length; for example, length 10, start 6 and count 8 give count 4 and endPos
            // 10.
            if (startPos < 0) startPos = 0;
            if (startPos + count > multi.length) count = multi.length - startPos;
            int endPos = startPos + count;
            // 每次处理8个字节，剩余部分逐字节处理
            int executeCount = count / 8;
            for (int i = 0; i < executeCount; i++) {
                multi[startPos++] ^= key;
                multi[startPos++] ^= key;
                multi[startPos++] ^= key;
                multi[startPos++] ^= key;
                multi[startPos++] ^= key;
                multi[startPos++] ^= key;
                multi[startPos++] ^= key;
                multi[startPos++] ^= key;
            }
            // startPos has advanced past the full blocks, so this is the remainder; for count 13,
            // one block of 8 runs first, then 5 single bytes.
            executeCount = endPos - startPos;
            for (int i = 0; i < executeCount; i++) {
                multi[startPos++] ^= key;
            }
        }
        return multi;
    }

    public static byte[] xor(byte[] multi, byte key) {
        Object[] args = {multi, new Byte(key)};
        ChangeQuickRedirect redirect = XorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9255110)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, 9255110);
        }
        if (multi == null) {
            return null;
        }
        return xorRange(multi, 0, multi.length, key);
    }

}
