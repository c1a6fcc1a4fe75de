/*
 * Builds a JavaScript code cache file for a bundle on a background thread and reports the outcome
 * through a callback. createCodeCache checks its paths, creates the output file's parent
 * directory, then queues the native JSCodeCacheCreator call on the shared executor. notifyCallback
 * turns a result into onSuccess or onError: success needs no throwable and an output file that
 * exists afterwards. Bad input and setup failures are reported at once on the caller's thread,
 * while native results arrive on the executor thread through reportResult.
 */
package com.meituan.android.mrn.codecache;

import android.text.TextUtils;

import com.facebook.jni.UnknownCppException;
import com.facebook.react.bridge.JSCodeCacheCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.concurrent.ExecutorService;

@Deprecated
public class CodeCacheCreator {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single-thread executor, so queued cache builds run one at a time in the order they were
     * submitted.
     */
    public static ExecutorService executor = Jarvis.newSingleThreadExecutor("mrn-JSCodeCacheCreator");

    @Deprecated
    public interface CodeCacheCallback {
        void onSuccess();

        void onError(Throwable ex);
    }

    @Deprecated
    public static void createCodeCache(String bundlePath,
                                       String bundlePathInAssets,
                                       String jsBundleHash,
                                       String codeCachePath,
                                       CodeCacheCallback callback) {
        // When a redirect is registered for this method, the dispatched call replaces the whole
        // body below.
        if (PatchProxy.isSupport(new Object[]{bundlePath, bundlePathInAssets, jsBundleHash, codeCachePath, callback}, null, changeQuickRedirect, 21157)) {
            PatchProxy.accessDispatch(new Object[]{bundlePath, bundlePathInAssets, jsBundleHash, codeCachePath, callback}, null, changeQuickRedirect, 21157);
            return;
        }
        // jsBundleHash is not checked, so an empty hash still reaches the native call; empty paths
        // are reported synchronously as a NullPointerException.
        if (TextUtils.isEmpty(bundlePath) || TextUtils.isEmpty(bundlePathInAssets) ||
                TextUtils.isEmpty(codeCachePath)) {
            notifyCallback(callback, codeCachePath, new NullPointerException());
            return;
        }
        try {
            // A path with no parent segment, such as "cache.bin", makes getParentFile return null,
            // and the resulting NullPointerException is caught below and passed to the callback.
            new File(codeCachePath).getParentFile().mkdirs();

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSCodeCacheCreator.createCodeCacheFromDioFile(bundlePath, bundlePathInAssets, jsBundleHash, codeCachePath);
                        // A null throwable still goes through the file-existence check, so a
                        // native call that returns without writing the file reports
                        // UnknownCppException.
                        reportResult(callback, codeCachePath, null);
                    } catch (Throwable ex) {
                        reportResult(callback, codeCachePath, ex);
                    }
                }
            });
        } catch (Throwable e) {
            // Catches setup failures on the caller's thread, including a
            // RejectedExecutionException from execute.
            notifyCallback(callback, codeCachePath, e);
        }
    }

    public static void notifyCallback(CodeCacheCallback callback, String codeCachePath, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{callback, codeCachePath, throwable}, null, changeQuickRedirect, 3930527)) {
            PatchProxy.accessDispatch(new Object[]{callback, codeCachePath, throwable}, null, changeQuickRedirect, 3930527);
            return;
        }
        // With a null callback the whole call does nothing.
        if (callback == null) {
            return;
        }
        // An explicit throwable wins, then an empty path, then file existence; for example, a null
        // throwable and an existing "/data/x.cc" give onSuccess.
        if (throwable != null) {
            callback.onError(throwable);
        } else if (TextUtils.isEmpty(codeCachePath)) {
            callback.onError(new NullPointerException());
        } else if (new File(codeCachePath).exists()) {
            callback.onSuccess();
        } else {
            callback.onError(new UnknownCppException());
        }
    }

    public static void reportResult(final CodeCacheCallback callback, final String codeCachePath,
                                    final Throwable throwable) {
        notifyCallback(callback, codeCachePath, throwable);
    }
}
