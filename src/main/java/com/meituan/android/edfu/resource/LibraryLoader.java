/*
 * Loads a native library by name and makes the caller's thread wait if the library must first be
 * downloaded. If DynLoader reports it available, it loads at once. Otherwise a download is
 * started, and the calling thread waits on a private lock until either callback records an
 * outcome.
 */
package com.meituan.android.edfu.resource;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;

import java.util.Collections;

public class LibraryLoader {
    // Loads directly when available, otherwise blocks until the download has finished
    public boolean loadLibrary(String libraryName) {
        if (DynLoader.available(libraryName, 1)) {
            return DynLoader.load(libraryName);
        }
        LogFacade.logVerbose("EdfuCore_", "LibraryLoader", "loadLibrary: " + libraryName);
        // Slot 0 marks that a callback has run and slot 1 holds the load result. An array is used
        // because the anonymous callback can only capture effectively final locals.
        final boolean[] results = {false, false};
        final Object lock = new Object();
        DynParams options = new DynParams.Builder().soList(Collections.singletonList(libraryName)).build();

        DynLoader.toggleDownload(new DynDownloadCallback() {
            @Override
            public void onDynDownloadSuccess() {
                results[0] = true;
                results[1] = DynLoader.load(libraryName);
                // The results are written before the synchronized block, so the waiting thread
                // sees them once it reacquires the lock.
                synchronized (lock) {
                    lock.notifyAll();
                }
                LogFacade.logVerbose("EdfuCore_", "LibraryLoader", "loadLibrary success");
            }

            @Override
            public void onDynDownloadFailure() {//on error
                results[0] = true;
                results[1] = false;
                synchronized (lock) {
                    lock.notifyAll();
                }
                LogFacade.logWarning("EdfuCore_", "LibraryLoader", "loadLibrary failure");
            }
        }, options, false);

        synchronized (lock) {
            // If a callback already ran before this point, the flag is set and no wait happens.
            while (!results[0]) {
                try {
                    LogFacade.logVerbose("EdfuCore_", "LibraryLoader", "loadLibrary wait start");
                    lock.wait();
                    LogFacade.logVerbose("EdfuCore_", "LibraryLoader", "loadLibrary wait end, success:"+results[1]);
                } catch (InterruptedException ignore) {
                    break;
                }
            }
        }
        return results[1];
    }
}
