/*
 * Each load call starts a new thread that loads every name in LIBRARIES in order, then posts one
 * result to the main looper. Success needs all of them to load. The reported path is the folder of
 * the last library as DynLoader finds it. The listener is read at delivery time, not when load was
 * called.
 */
package com.meituan.elsa.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.edfu.resource.LibraryLoader;
import com.meituan.android.loader.DynLoader;

import java.io.File;

/**
 * Loads the effect engine's native libraries (MNN, faceeffect) off the main thread: first through DynLoader,
 * then through the edfu LibraryLoader (which asks for a download); reports success or failure on the main thread.
 */
public class ElsaSoLoader {
    public static final String[] LIBRARIES = {"MNN", "faceeffect"};

    public interface SoLoadListener {
        void onLoadSuccess(String path);

        void onLoadFail();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile SoLoadListener listener;

    public void setListener(SoLoadListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                LibraryLoader fallback = new LibraryLoader();
                for (String name : LIBRARIES) {
                    // DynLoader is tried first and LibraryLoader only when it returns false; the
                    // first library failing both ends the loop, so later ones are not tried.
                    if (!DynLoader.load(name) && !fallback.loadLibrary(name)) {
                        ok = false;
                        break;
                    }
                }
                // On success the path is the parent directory of the faceeffect file; if
                // DynLoader.findLibrary returns null the listener gets an empty string instead.
                File lib = ok ? DynLoader.findLibrary(LIBRARIES[LIBRARIES.length - 1]) : null;
                final boolean success = ok;
                final String path = lib != null ? lib.getParent() : "";
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read once on the main thread, so a release or a new
                        // listener set before delivery decides who, if anyone, gets the result.
                        SoLoadListener l = listener;
                        if (l == null) {
                            return;
                        }
                        if (success) {
                            l.onLoadSuccess(path);
                        } else {
                            l.onLoadFail();
                        }
                    }
                });
            }
        }, "elsa-so-loader");
        thread.start();
    }

    /** Drops the listener so a late result reaches nobody. */
    public void release() {
        listener = null;
    }
}
