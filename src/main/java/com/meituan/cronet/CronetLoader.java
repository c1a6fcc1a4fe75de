/*
 * Loads the native Cronet library once per process. A dynamically delivered .so is preferred when
 * CronetConfigManager allows it; otherwise, or on failure, a preset library is loaded through
 * DynLoader.load. Static volatile flags hold the shared state: loaded gates later attempts,
 * usingDynamic records that the dynamic path won, and loading stops a second download. setContext
 * and loadLibrary both lead to loadCronet, and initConfig runs after a successful load.
 */
package com.meituan.cronet;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CronetLoader extends org.chromium.meituan.net.d_2.a_2.a_3 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by setContext; if loadCronet runs first, the dynamic lookup is skipped and
     * initConfig passes null.
     */
    public static volatile Context appContext;
    public static volatile boolean loaded = false;
    public static volatile boolean loading = false;
    public static volatile boolean usingDynamic = false;

    static {
        PaladinFacade.recordId(-1096405136953611565L);
    }

    public static boolean setLoading(boolean l) {
        loading = l;
        return l;
    }

    public static void requestDownload() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14144560)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14144560);
            return;
        } else if (loading) {
            return;
        } else {
            setLoading(true);
            ArrayList<String> modules = new ArrayList<>();
            modules.add("cronet_90_0_4402_0_12_26_400");
            DynParams config = new DynParams.Builder().soList(modules).build();
            DynLoader.toggleDownload(new DynDownloadCallback() {
                @Override
                public void onDynDownloadSuccess() {
                    CronetLogger.log("download so success");
                    setLoading(false);
                }

                @Override
                public void onDynDownloadFailure() {
                    CronetLogger.log("download so failed");
                    setLoading(false);
                }
            }, config, false);
        }
    }

    public static void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14035549)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14035549);
            return;
        } else if (context == null) {
            return;
        } else {
            appContext = context;
            loadCronet();
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void onLoaderReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2191450)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2191450);
        } else {
            CronetLogger.log("dynloader init finished, timestamp:", System.currentTimeMillis());
            requestDownload();
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static void loadCronet() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10489037)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10489037);
        } else if (loaded) {
        } else {
            // Double-checked: the unlocked loaded test above skips the lock once loading
            // succeeded, and this recheck stops a thread that waited on the lock from loading a
            // second time.
            synchronized (CronetLoader.class) {
                if (loaded) {
                    return;
                }
                if (CronetConfigManager.isDynamicSoEnabled()) {
                    String dynLoadSoPath = null;
                    if (appContext != null) {
                        dynLoadSoPath = CronetUtils.getSoPath(appContext, "libcronet_90_0_4402_0_12_26_400.so");
                    }
                    // With a path found, a failed System.load leaves loaded false and falls
                    // through to the preset library in the same call.
                    if (dynLoadSoPath != null) {
                        try {
                            System.load(PaladinFacade.recordLoadedFile(dynLoadSoPath));
                            initConfig();
                            loaded = true;
                            usingDynamic = true;
                            CronetLogger.log("use cronet: dynamic");
                        } catch (Throwable e) {
                            CronetLogger.log("fail to use cronet: dynamic: " + e);
                        }
                        if (loaded) {
                            return;
                        }
                    } else {
                        // No path yet: register for DynLoader's init so onLoaderReady can request
                        // the download, and still try the preset library below.
                        DynLoader.registerInitCallback("cronet", () -> onLoaderReady());
                    }
                }
                boolean presetSo = loadPresetSo();
                if (presetSo) {
                    initConfig();
                    CronetLogger.log("use cronet: preset");
                } else {
                    CronetLogger.log("fail to use cronet: preset");
                }
                // A preset failure leaves loaded false, so the next loadCronet call repeats the
                // whole sequence; usingDynamic stays false on this path.
                loaded = presetSo;
            }
        }
    }

    public static boolean loadPresetSo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8465161)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8465161)).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        boolean load = DynLoader.load("cronet.90.0.4402.0");
        CronetLogger.log("loadPresentSo ret:", Boolean.valueOf(load), " time:", (System.currentTimeMillis() - currentTime));
        if (!load) {
            // On failure the init stage is set to 7 before false is returned.
            CronetConfigManager.setInitStage(7);
        }
        return load;
    }

    public static void initConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5756157)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5756157);
        } else {
            CronetConfigManager.init(appContext);
        }
    }

    @Override
    public void loadLibrary(String libName) {
        if(PatchProxy.isSupport(new Object[]{libName}, this, changeQuickRedirect, 4871031)) {
            PatchProxy.accessDispatch(new Object[]{libName}, this, changeQuickRedirect, 4871031);
        } else {
            loadCronet();
        }
    }
}
