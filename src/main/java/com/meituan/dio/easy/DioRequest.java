/*
 * Adds directory listing to DioFile, wrapping each child of the wrapped File as a new DioRequest.
 */
package com.meituan.dio.easy;

import java.io.File;

/** A request for a file of a bundle by path (the easy API over DioFile), with listing of a directory's children. */
public class DioRequest extends DioFile {
    public DioRequest(String path) {
        super(path);
    }

    public DioRequest(String parent, String child) {
        super(parent, child);
    }

    public DioRequest(File file) {
        super(file);
    }

    /** The children of a directory; an empty array for a file or a missing path. */
    public DioRequest[] listFiles() {
        // File.listFiles returns null for a non-directory, a missing path or an I/O error, and all
        // three give an empty array; children keep the order listFiles returns, which is not
        // guaranteed.
        File[] children = file.listFiles();
        if (children == null) {
            return new DioRequest[0];
        }
        DioRequest[] result = new DioRequest[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new DioRequest(children[i]);
        }
        return result;
    }

    public DioRequest[] listChildren() {
        return listFiles();
    }
}
