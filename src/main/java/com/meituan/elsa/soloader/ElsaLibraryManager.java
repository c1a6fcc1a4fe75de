/*
 * Loads the native effect library together with the MNN library it depends on, and remembers
 * whether loading succeeded. ensureLoaded loads synchronously through DynLoader, while
 * loadNativeLibs loads through a LibraryLoader. loadAsync runs loadNativeLibs on an executor
 * thread and then notifies a listener. All of these record the result in the shared static loaded
 * flag, and getVersion checks that flag before calling native code.
 */
package com.meituan.elsa.soloader;

import com.meituan.android.edfu.resource.LibraryLoader;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.loader.DynLoader;
import com.meituan.elsa.effect.jni.JNIRetouchAlgorithm;
import com.meituan.elsa.intf.resource.ResourceLoadListener;
import com.sankuai.android.jarvis.Jarvis;

public class ElsaLibraryManager {

    private static final String LIBRARY_NAME = "faceeffect";
    /**
     * The instance is created lazily with double-checked locking, and volatile makes the fully
     * built instance visible to other threads.
     */
    public static volatile ElsaLibraryManager instance;
    public static volatile boolean loaded;

    public static ElsaLibraryManager getInstance() {
        if (instance == null) {
            synchronized (ElsaLibraryManager.class) {
                if (instance == null) {
                    instance = new ElsaLibraryManager();
                }
            }
        }
        return instance;
    }

    public String getVersion(){
        if (ensureLoaded()) {
            // This fallback version is returned when the native version call throws. If the
            // library cannot be loaded, null is returned instead.
            String version = "0.0.1";
            try {
                version = JNIRetouchAlgorithm.getVersion();
            }catch (Throwable e) {
            }
            return version;
        }
        return null;
    }

    // 保证资源加载完成
    public boolean ensureLoaded(){
        if (!loaded) {
            // MNN is checked and loaded before the effect library. If any step fails, loaded stays
            // false and the next call tries again.
            if (DynLoader.available("MNN", 1) && DynLoader.load("MNN") && DynLoader.available(LIBRARY_NAME, 1)) {
                loaded = DynLoader.load(LIBRARY_NAME);
                LogFacade.logVerbose("ElsaLog_", "ElsaLibraryManager", "isLibraryLoaded:" + loaded);
            }
        }
        return loaded;
    }

    public void loadAsync(final ResourceLoadListener listener) {
        // When the library is already loaded, the listener is called at once on the caller's
        // thread. Otherwise it is called later on the executor thread.
        if (loaded) {
            if (listener != null) {
                listener.onLoadSuccess(LIBRARY_NAME);
            }
            return;
        }

        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {

                loadNativeLibs();

                if (!isLoaded()) {
                    // 加载native库失败
                    if (listener != null) {
                        listener.onLoadFail(LIBRARY_NAME);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadSuccess(LIBRARY_NAME);
                    }
                }
            }
        });
    }

    public final synchronized void loadNativeLibs() {
        // Because the method is synchronized, a caller that was waiting returns here without
        // loading again once an earlier call succeeded.
        if (loaded) {
            return;
        }

        LibraryLoader loader = new LibraryLoader();
        // the effect library is only loaded once MNN has loaded
        boolean isSuccess = loader.loadLibrary("MNN") && loader.loadLibrary(LIBRARY_NAME);
        loaded = isSuccess;
        LogFacade.logVerbose("ElsaLog_", "ElsaLibraryManager", "load library success:" + isSuccess);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public String getLibraryName() {
        return LIBRARY_NAME;
    }

    /** Directory holding the loaded effect library; "" when it is not there. */
    public String getSoDirectory() {
        java.io.File lib = DynLoader.findLibrary(LIBRARY_NAME);
        return lib != null && lib.getParent() != null ? lib.getParent() : "";
    }

}
