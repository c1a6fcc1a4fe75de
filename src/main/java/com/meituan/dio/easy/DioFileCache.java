/*
 * Maps each source file to a copy in one folder and reuses that copy while it still looks current,
 * copying again otherwise.
 */
package com.meituan.dio.easy;

import java.io.File;
import java.io.IOException;

/** Keeps local copies of bundle files in a folder, so callers that need a java.io.File get one; a copy is renewed when the source changes. */
public class DioFileCache {
    private final File folder;

    public DioFileCache(File folder) {
        this.folder = folder;
    }

    /** The local copy of the file, or null when it does not exist or cannot be copied. */
    public File getFile(DioFile source) {
        if (!DioFile.isValid(source, false)) {
            return null;
        }
        // The name is the hex hash of the source's absolute path plus its file name, so same-named
        // files from different folders usually get separate copies.
        File copy = new File(folder, Integer.toHexString(source.getFilePath().hashCode()) + "_" + source.getName());
        // Current means same size and no older than the source; any other state copies over it.
        if (copy.exists() && copy.length() == source.length() && copy.lastModified() >= source.lastModified()) {
            return copy;
        }
        try {
            source.copyTo(copy);
            return copy;
        } catch (IOException e) {
            // A failed copy is deleted so a partial file is never served later.
            copy.delete();
            return null;
        }
    }
}
