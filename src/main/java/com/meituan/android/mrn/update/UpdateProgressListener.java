package com.meituan.android.mrn.update;

/**
 * Told of the progress while a bundle zip is unzipped.
 */
public interface UpdateProgressListener {
}
