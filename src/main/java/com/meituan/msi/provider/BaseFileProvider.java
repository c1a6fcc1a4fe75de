package com.meituan.msi.provider;

/** A host's mapping of page file URLs to local paths. */
public abstract class BaseFileProvider {
    /** Local path (or pass-through URL) for the page URL; null when it cannot be resolved. */
    public abstract String resolvePath(String url);
}
