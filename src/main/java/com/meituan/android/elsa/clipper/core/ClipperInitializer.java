/*
 * Runs one-time SDK setup. A static list holds initializers for Horn configuration, native library
 * loading and logging, and initAll walks that list in order with the application context, skipping
 * any initializer that already reports success. Each initializer keeps its own initialized flag,
 * so repeated initAll calls retry only the steps that have not yet succeeded; for the library
 * step, that means a load that has not reported success. loadResources exposes the native library
 * load directly, independent of those flags.
 */
package com.meituan.android.elsa.clipper.core;

import android.content.Context;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.ClipperConfig;
import com.meituan.android.elsa.clipper.horn.HornManager;
import com.meituan.android.elsa.clipper.resourceloader.SoResourceLoader;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.intf.resource.ResourceLoadListener;
import com.meituan.elsa.utils.NativeLogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ClipperInitializer {
    static {
        PaladinFacade.recordId(825806718773806298L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Iteration follows insertion order: Horn first, then library loading, then logging, as added
     * in the static block below.
     */
    public static final List<Initializer> initializers = new ArrayList<>();

    static {
        initializers.add(new HornInitializer());
        initializers.add(new LibraryInitializer());
        initializers.add(new LogInitializer());
    }

    public static void initAll(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3025983)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3025983);
            return;
        }
        // Every initializer receives the application context rather than the caller's context; a
        // null context throws NullPointerException here.
        context = context.getApplicationContext();
        for (Initializer initializer : initializers) {
            // Initializers already marked done are skipped, so calling initAll again repeats only
            // the unfinished steps.
            if (!initializer.isInitialized()) {
                initializer.init(context);
            }
        }
    }

    /**
     * 资源加载
     */
    public static void loadResources(Context context, ResourceLoadListener loadListener) {
        if (PatchProxy.isSupport(new Object[]{context, loadListener}, null, changeQuickRedirect, 16637734)) {
            PatchProxy.accessDispatch(new Object[]{context, loadListener}, null, changeQuickRedirect, 16637734);
            return;
        }
        // Calls the loader directly, without reading or updating LibraryInitializer's flag.
        SoResourceLoader.loadSo(context, loadListener);
    }

    public interface Initializer {
        void init(Context context);

        boolean isInitialized();
    }

    public static class LibraryInitializer implements Initializer {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Becomes true only inside onLoadSuccess, so a failed load leaves it false and the next
         * initAll tries the load again.
         */
        public boolean initialized;

        public LibraryInitializer() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7680723)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7680723);
                return;
            }
            this.initialized = false;
        }

        @Override
        public void init(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7943920)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7943920);
                return;
            }
            LogFacade.logVerbose("ElsaClipper_", "ElsaClipper", "library init");
            SoResourceLoader.loadSo(context, new ResourceLoadListener() {
                @Override
                public void onLoadSuccess(String s) {
                    // Native logging is set up only after the libraries report success, using the
                    // same ClipperConfig switch that LogInitializer passes to the debug logger.
                    NativeLogManager.setIsOffline(ClipperConfig.isEnabled());
                    NativeLogManager.initLog();
                    initialized = true;
                }

                @Override
                public void onLoadFail(String s) {
                    // A failure also clears the flag after an earlier success, which makes the
                    // step eligible to run again.
                    initialized = false;
                }
            });
            LogFacade.logVerbose("ElsaClipper_", "ElsaClipper", "library init end");
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }
    }

    public static class HornInitializer implements Initializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean initialized;

        public HornInitializer() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 925717)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 925717);
                return;
            }
            this.initialized = false;
        }

        @Override
        public void init(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5635300)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5635300);
                return;
            }
            LogFacade.logVerbose("ElsaClipper_", "ElsaClipper", "horn init");
            HornManager.getInstance().init(context);
            // The flag is set as soon as HornManager.init returns, with no check on whether that
            // call succeeded.
            initialized = true;
            LogFacade.logVerbose("ElsaClipper_", "ElsaClipper", "horn init end");
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }
    }

    public static class LogInitializer implements Initializer {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean initialized;

        public LogInitializer() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7491697)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7491697);
                return;
            }
            this.initialized = false;
        }

        @Override
        public void init(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9155494)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9155494);
                return;
            }
            LogFacade.logVerbose("ElsaClipper_", "ElsaClipper", "log init");
            // Debug logging follows ClipperConfig.isEnabled(), read at the moment this step runs.
            LogFacade.setDebugLogger(ClipperConfig.isEnabled());
            initialized = true;
            LogFacade.logVerbose("ElsaClipper_", "ElsaClipper", "log init end");
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }
    }
}
