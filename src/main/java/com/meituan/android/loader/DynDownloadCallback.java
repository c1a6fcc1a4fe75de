package com.meituan.android.loader;

/** Outcome of a dynamic library download (the listener under its older name). */
public interface DynDownloadCallback extends DynDownloadListener {
}
