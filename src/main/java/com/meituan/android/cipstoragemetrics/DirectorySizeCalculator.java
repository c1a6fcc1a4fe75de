/*
 * Walks a directory tree without following symbolic links and builds FileInfo nodes with two
 * totals. size leaves out entries whose own name is in the excluded set, along with everything
 * beneath them, while originSize counts all bytes. A node keeps in its list only children whose
 * counted size reaches LIST_MIN, and only while its depth is below MAX_DEPTH. Paths that fail to
 * read go into a static map that each calculate call clears first, so it describes the latest
 * walk.
 */
package com.meituan.android.cipstoragemetrics;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sizes of a directory tree for the large-storage report: every entry's bytes, entries whose name is excluded
 * count only in originSize; children of 1 MB or more are listed down to four levels.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class DirectorySizeCalculator {
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    static final long LIST_MIN = 1024 * 1024;
    /**
     * Nodes at depths 0 to 3 keep listings, so listed nodes reach depth 4 below the root.
     */
    static final int MAX_DEPTH = 4;
    private static final Map<String, String> failMessages = new ConcurrentHashMap<>();

    /** One node of the report. */
    public static class FileInfo {
        private String name;
        private long size;
        private long originSize;
        private final List<FileInfo> files = new ArrayList<>();

        FileInfo(String name) {
            this.name = name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public long getOriginSize() {
            return originSize;
        }

        public void addOriginSize(long bytes) {
            originSize += bytes;
        }

        public List<FileInfo> getFiles() {
            return files;
        }

        /** Adds a child and its sizes. */
        public void addFile(FileInfo child) {
            // Only size is added, so originSize must be added separately, as calculate does.
            if (child != null) {
                files.add(child);
                size += child.size;
            }
        }
    }

    /** A report whose single child is the tree of root. */
    public static FileInfo calculate(Path root, Set<String> excludedNames) {
        failMessages.clear();
        FileInfo result = new FileInfo("result");
        if (root == null || !Files.exists(root, LinkOption.NOFOLLOW_LINKS)) {
            return result;
        }
        FileInfo tree = walk(root, excludedNames == null ? Collections.<String>emptySet() : excludedNames, 0);
        // Needed because addFile carries only size; without it the result's originSize would stay
        // 0.
        result.addOriginSize(tree.originSize);
        result.addFile(tree);
        return result;
    }

    private static FileInfo walk(Path p, Set<String> excluded, int depth) {
        Path fileName = p.getFileName();
        FileInfo info = new FileInfo(fileName == null ? p.toString() : fileName.toString());
        // Exclusion looks only at this entry's own name, not at its path.
        boolean isExcluded = excluded.contains(info.name);
        try {
            BasicFileAttributes attrs = Files.readAttributes(p, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
            if (!attrs.isDirectory()) {
                // Non-directories, including symbolic links, count their own attribute size; a
                // directory's own entry size is never counted.
                info.originSize = attrs.size();
                info.size = isExcluded ? 0 : attrs.size();
                return info;
            }
            try (DirectoryStream<Path> children = Files.newDirectoryStream(p)) {
                for (Path c : children) {
                    FileInfo ci = walk(c, excluded, depth + 1);
                    info.originSize += ci.originSize;
                    // Under an excluded directory every child counts 0 toward size, so none of
                    // them is listed either.
                    long counted = isExcluded ? 0 : ci.size;
                    info.size += counted;
                    // A 3 MB child of the root (depth 0) is listed, while a child of a node at
                    // depth 4 is not, whatever its size.
                    if (counted >= LIST_MIN && depth < MAX_DEPTH) {
                        info.files.add(ci);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // A directory that fails midway keeps the sizes of the children it read before the
            // error.
            failMessages.put(p.toString(), String.valueOf(e.getMessage()));
        }
        return info;
    }

    /** Paths the last calculation could not read, with the reason. */
    public static Map<String, String> getFailMessages() {
        return failMessages;
    }
}
