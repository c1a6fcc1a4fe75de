/*
 * Always reads both files, so the buffers are filled for diagnostics even when the system file
 * wins. The system partition takes precedence and the vendor file is the fallback.
 */
package com.sankuai.meituan.preloaded.channel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The channel a device maker set for a preinstalled copy: the first line of a channel file in the system
 * or vendor partition. firstBuffer/secondBuffer receive what each place held (for diagnostics).
 */
public class PreloadedChannel {
    private static final String[] PATHS = {"/system/etc/mt_preloaded_channel", "/vendor/etc/mt_preloaded_channel"};

    /** The preinstall channel, or null when the device has none. */
    public static String readChannel(StringBuilder firstBuffer, StringBuilder secondBuffer) {
        String first = readFirstLine(new File(PATHS[0]));
        String second = readFirstLine(new File(PATHS[1]));
        // The buffers are appended to, not cleared, and a missing file adds nothing.
        if (firstBuffer != null && first != null) {
            firstBuffer.append(first);
        }
        if (secondBuffer != null && second != null) {
            secondBuffer.append(second);
        }
        // An empty first line counts as no channel, so an empty system file falls back to the
        // vendor file.
        if (first != null && !first.isEmpty()) {
            return first;
        }
        return second == null || second.isEmpty() ? null : second;
    }

    private static String readFirstLine(File f) {
        // Missing, non-regular or unreadable files and read errors all give null, and a line that
        // is read is trimmed.
        if (!f.isFile() || !f.canRead()) {
            return null;
        }
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            String line = r.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
