/*
 * Gives directories under the app's files dir, using the context Logan was initialised with;
 * without one, no directory is given.
 */
package com.dianping.networklog;

import android.content.Context;

import java.io.File;

/** Where Logan keeps its files: directories under the app's files dir. */
public final class LogFileManager {
    private static final LogFileManager INSTANCE = new LogFileManager();

    public static LogFileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call makes a new Storage holding the context as it is now, so a Storage taken before
     * init stays without a context.
     */
    public Storage getStorage() {
        return new Storage(Logan.getContext());
    }

    /** The app's log storage. */
    public static final class Storage {
        private final Context context;

        Storage(Context context) {
            this.context = context;
        }

        /** The named directory (created), or null without a context. */
        public File getDir(String name) {
            if (context == null) {
                return null;
            }
            // The directory sits directly under the app's private files dir.
            File dir = new File(context.getFilesDir(), name);
            // The result of mkdirs is not checked, so the returned directory may not exist.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
    }
}
