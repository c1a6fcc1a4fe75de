/*
 * Path-based wrappers over LoadAction's recursive delete, plus creation of an output file's parent
 * folder.
 */
package com.meituan.android.elsa.clipper.utils;

import java.io.File;
import java.util.List;

/** File helpers of the clipper. */
public class FileUtils {
    /** Deletes the file at the path; false when there is none. */
    public static boolean deleteFile(String path) {
        // Because LoadAction deletes recursively, a directory path removes the whole tree.
        return path != null && LoadAction.deleteFile(new File(path));
    }

    /** Deletes every listed file; true only when all of them were deleted. */
    public static boolean deleteFiles(List<String> paths) {
        boolean all = true;
        if (paths != null) {
            for (String path : paths) {
                // &= rather than && keeps deleting after a failure: [a, missing, b] deletes a and
                // b and returns false. A null or empty list returns true.
                all &= deleteFile(path);
            }
        }
        return all;
    }

    /** Makes the parent directory of the output file; null when it cannot be made. */
    public static File createDir(String filePath) {
        if (filePath == null) {
            return null;
        }
        File dir = new File(filePath).getParentFile();
        if (dir == null) {
            return null;
        }
        // An existing directory is returned as it is; otherwise mkdirs must succeed. A bare name
        // like out.mp4 has no parent, so it gives null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
