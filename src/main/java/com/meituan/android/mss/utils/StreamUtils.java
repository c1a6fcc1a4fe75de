/*
 * Reads at most a given number of bytes from a stream into an array.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7774029678626035833L);
    }

    /**
     * Returns up to maxLength bytes, or fewer if the stream ends first. A null stream gives an
     * empty array, and the stream is never closed here.
     */
    public static byte[] readBytes(InputStream inputStream, int maxLength) throws IOException{
        if (PatchProxy.isSupport(new Object[]{inputStream, maxLength}, null, changeQuickRedirect, 10158198)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream, maxLength}, null, changeQuickRedirect, 10158198);
        }
        if (inputStream == null) {
            return new byte[0];
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // With maxLength 0 this first read asks for 0 bytes and returns 0. The size check below
        // then breaks at once, so the result is empty.
        int read = inputStream.read(buffer, 0, Math.min(buffer.length, maxLength));
        // While the total stays at or below lowerBound, a full 1024-byte read cannot overshoot
        // maxLength. For maxLength 2500 the bound is 1476: reads reach 1024, then 2048, which
        // exceeds 1476, so the next buffer holds exactly 452 bytes and the result stops at 2500.
        int lowerBound = maxLength - buffer.length;
        while (read != -1){
            outputStream.write(buffer, 0, read);
            if (outputStream.size() > lowerBound) {
                // near the limit: read only the remaining bytes up to maxLength
                if (outputStream.size() != maxLength) {
                    buffer = new byte[maxLength - outputStream.size()];
                    read = inputStream.read(buffer);
                    while(read != -1) {
                        outputStream.write(buffer, 0, read);
                        if (outputStream.size() == maxLength) break;
                        // Each refill is sized to the bytes still allowed, so the total never
                        // exceeds maxLength even when reads return short counts.
                        buffer = new byte[maxLength - outputStream.size()];
                        read = inputStream.read(buffer);
                    }
                }
                break;
            }
            read = inputStream.read(buffer);
        }
        return outputStream.toByteArray();
    }
}
