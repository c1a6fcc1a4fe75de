/*
 * Hands out DioFile objects for path strings, reusing one instance per absolute path while the
 * file on disk is unchanged. getFile rejects empty names, then either builds a fresh DioFile when
 * enabled is false or goes through getElement, which checks an LRU map keyed by absolute path
 * against the file's current existence and modification time. Only files that DioFile.isValid
 * accepts are stored, each paired with the modification time seen when it was stored. capacity is
 * read only when the constructor creates the LruCache, so changing the field later does not resize
 * the cache.
 */
package com.meituan.dio.easy;

import com.meituan.android.paladin.PaladinFacade;

import android.util.LruCache;
import com.meituan.dio.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 本地文件缓存，cache中的key为file的绝对路径，当遇到同样的path时，直接返回同一个DioFile。
 * 文件不存在或修改时间变化时，缓存失效。
 */
public class FileCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final FileCache INSTANCE;
    public LruCache<String, CachedFile> cache;
    public boolean enabled;
    public int capacity;

    static {
        PaladinFacade.recordId(-6108531985542473424L);
        INSTANCE = new FileCache();
    }

    public static class CachedFile {
        public static ChangeQuickRedirect changeQuickRedirect;
        public DioFile file;
        /**
         * File.lastModified value captured when the entry was stored; any later mismatch marks the
         * entry stale.
         */
        public long lastModified;

        public CachedFile(DioFile file, long lastModified) {
            Object[] args = {file, new Long(lastModified)};
            ChangeQuickRedirect redirect = CachedFile.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12172952)) {
                PatchProxy.accessDispatch(args, this, redirect, 12172952);
                return;
            }
            this.file = file;
            this.lastModified = lastModified;
        }
    }

    public FileCache() {
        // Robust 热修复补丁分发
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FileCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4717735)) {
            PatchProxy.accessDispatch(args, this, redirect, 4717735);
            return;
        }
        enabled = true;
        capacity = 5;
        // With the default per-entry size of 1, at most five paths stay cached and the least
        // recently used one is evicted first.
        cache = new LruCache<>(capacity);
    }

    public DioFile getFile(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = FileCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 874507)) {
            return (DioFile) PatchProxy.accessDispatch(args, this, redirect, 874507);
        }
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        File rawFile = new File(name);
        if (enabled) {
            return getElement(rawFile);
        } else {
            // With caching off, every call builds a new DioFile, so callers get distinct instances
            // for the same path.
            return new DioFile(rawFile);
        }
    }

    private DioFile getElement(File file) {
        String key = file.getAbsolutePath();
        DioFile result = null;
        CachedFile cachedFile = cache.get(key);
        if (cachedFile != null) {
            result = cachedFile.file;
            // if the file is gone or lastModified changes, ref should destroy
            if (!file.exists() || file.lastModified() != cachedFile.lastModified) {
                // The stale entry is dropped here, so it cannot be returned later even if the
                // rebuilt file below fails validation and is not stored.
                cache.remove(key);
                result = null;
            }
        }
        if (result == null) {
            result = new DioFile(file);
            // An invalid DioFile is still returned but never cached, so the next call for the same
            // path builds it again.
            if (DioFile.isValid(result, false)) {
                cache.put(key, new CachedFile(result, file.lastModified()));
            }
        }
        return result;
    }

}
