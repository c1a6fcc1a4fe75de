/*
 * Wraps a java.io.File and exposes existence checks, names, paths, size and time, reading into
 * memory, and copying to another file. Every read opens a new FileInputStream, and equality and
 * hashing follow the wrapped File, so two wrappers match exactly when their abstract paths match.
 */
package com.meituan.dio.easy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.meituan.dio.utils.StreamUtils;

/** A file of a bundle, addressed by path: reads, lists and copies it (plain files on disk; packed .dio archives are not readable here). */
public class DioFile {
    protected final File file;

    public DioFile(String path) {
        this(new File(path));
    }

    public DioFile(String parent, String child) {
        this(new File(parent, child));
    }

    public DioFile(File file) {
        this.file = file;
    }

    /** True when the file exists and, unless directories are allowed, is a regular file. */
    public static boolean isValid(DioFile dioFile, boolean allowDirectory) {
        // A null wrapper counts as invalid rather than raising an error, so a lookup result can be
        // passed straight in; with allowDirectory false a directory fails.
        return dioFile != null && dioFile.exists() && (allowDirectory || dioFile.isFile());
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    /**
     * Same result as getAbsolutePath: a relative path is resolved against the process's working
     * directory.
     */
    public String getFilePath() {
        return file.getAbsolutePath();
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public File getLocalFile() {
        return file;
    }

    public long length() {
        return file.length();
    }

    public long lastModified() {
        return file.lastModified();
    }

    /**
     * Each call opens a new stream that the caller must close; a missing file throws
     * FileNotFoundException.
     */
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public InputStream openInputStream() throws IOException {
        return getInputStream();
    }

    public byte[] readBytes() throws IOException {
        try (InputStream in = getInputStream()) {
            // The starting capacity is the file length clamped to 0..Integer.MAX_VALUE, so the
            // buffer seldom needs to grow; try-with-resources closes the stream even when copying
            // fails.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(file.length(), Integer.MAX_VALUE)));
            StreamUtils.copy(in, out);
            return out.toByteArray();
        }
    }

    /** Copies this file to dest, making dest's parent directories. */
    public void copyTo(File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // Parent directories are made first because FileOutputStream cannot create them; an
            // existing dest is truncated and overwritten.
            parent.mkdirs();
        }
        try (InputStream in = getInputStream(); java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
            StreamUtils.copy(in, out);
        }
    }

    @Override
    public boolean equals(Object o) {
        // File.equals compares abstract pathnames, so a relative and an absolute path to the same
        // file are unequal.
        return o instanceof DioFile && ((DioFile) o).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
