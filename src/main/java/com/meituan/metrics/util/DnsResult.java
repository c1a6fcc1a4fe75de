/*
 * Reads a file through a BufferedReader and passes each line, without its line terminator, to a
 * caller's handler until the handler stops it or the file ends. try-with-resources closes the
 * reader on every path.
 */
package com.meituan.metrics.util;

import java.io.BufferedReader;
import java.io.FileReader;

/** Reads a text file (e.g. /proc/meminfo) line by line. */
public class DnsResult {

    /** Gets each line; returns false to stop reading. */
    public interface LineHandler {
        boolean onLine(String line);
    }

    /** Hands the file's lines to the handler until it returns false or the file ends; false when the file could not be read. */
    public static boolean readLines(String path, LineHandler handler) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!handler.onLine(line)) {
                    break;
                }
            }
            // Returns true even when the handler stopped early.
            return true;
        } catch (Throwable e) {
            // Any failure, including an exception thrown by the handler, returns false; lines
            // already passed on stay handled.
            return false;
        }
    }
}
