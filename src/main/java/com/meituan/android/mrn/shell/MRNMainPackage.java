/*
 * Registers a fixed set of 25 native modules and one view manager with React Native as a
 * LazyReactPackage. getNativeModules returns one ModuleSpec per module, each pairing the module
 * class with a Provider whose get builds the module from the shared ReactApplicationContext, so no
 * module is constructed until a provider is asked for it. createViewManagers, by contrast,
 * constructs MRNProgressManager directly on each call. getReactModuleInfoProvider supplies module
 * metadata through LazyReactPackage's reflective lookup. Each of the three overridden methods
 * first lets PatchProxy replace its body when a patch handles the call.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.components.MRNProgressManager;
import com.meituan.android.mrn.module.AuditsBridgeModule;
import com.meituan.android.mrn.module.MRNABTestStrategyModule;
import com.meituan.android.mrn.module.MRNBundleModule;
import com.meituan.android.mrn.module.MRNContainerControlModule;
import com.meituan.android.mrn.module.MRNDebugModule;
import com.meituan.android.mrn.module.MRNEnvModule;
import com.meituan.android.mrn.module.MRNKeyboardInputModule;
import com.meituan.android.mrn.module.MRNMonitorModule;
import com.meituan.android.mrn.module.MRNNativeToJSConfigModule;
import com.meituan.android.mrn.module.MRNPageLoadBridgeModule;
import com.meituan.android.mrn.module.MRNPreLoadModule;
import com.meituan.android.mrn.module.MRNRaptorMetricsModule;
import com.meituan.android.mrn.module.MRNReportModule;
import com.meituan.android.mrn.module.MRNRequestModule;
import com.meituan.android.mrn.module.MRNSntpModule;
import com.meituan.android.mrn.module.MRNTimeModule;
import com.meituan.android.mrn.module.MRNToastModule;
import com.meituan.android.mrn.module.MRNUtilsModule;
import com.meituan.android.mrn.module.MRNViewModule;
import com.meituan.android.mrn.module.MRNWarmUpModule;
import com.meituan.android.mrn.module.PageRouterModule;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.services.KNBBridgeModule;
import com.meituan.metrics.rn.MetricsModule;
import com.meituan.metrics.rn.MetricsSpeedMeterTaskModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

/**
 * Marked deprecated, yet it still returns the full module list; the annotation only produces
 * compiler warnings for code that references the class.
 */
@Deprecated
public class MRNMainPackage extends LazyReactPackage {
  /**
   * Patch hook read by every PatchProxy check in this class; the dispatch branch returns the
   * patch's result and skips the normal body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactApplicationContext) {
    // When a patch handles this call, its list replaces all the specs below.
    if(PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 10891449)){
      return (List<ModuleSpec>) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 10891449);
    }
    // Arrays.asList yields a fixed-size list, so callers cannot add or remove specs, and entries
    // keep the order written here.
    return Arrays.<ModuleSpec>asList(
        ModuleSpec.nativeModuleSpec(KNBBridgeModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            // get constructs a new instance on every call, so building the module only once
            // depends on how the caller uses the provider.
            return new KNBBridgeModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNBundleModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNBundleModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNEnvModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNEnvModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(PageRouterModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new PageRouterModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNRequestModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNRequestModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNToastModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNToastModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNViewModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNViewModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNUtilsModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNUtilsModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNContainerControlModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNContainerControlModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNNativeToJSConfigModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNNativeToJSConfigModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNABTestStrategyModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNABTestStrategyModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNDebugModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNDebugModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNSntpModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNSntpModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNMonitorModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNMonitorModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNWarmUpModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNWarmUpModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNPageLoadBridgeModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNPageLoadBridgeModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNPreLoadModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNPreLoadModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MetricsModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MetricsModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MetricsSpeedMeterTaskModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MetricsSpeedMeterTaskModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(AuditsBridgeModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new AuditsBridgeModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNTimeModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNTimeModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNRaptorMetricsModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNRaptorMetricsModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNReportModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNReportModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MSIBridgeModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MSIBridgeModule(reactApplicationContext);
          }
        }),
        ModuleSpec.nativeModuleSpec(MRNKeyboardInputModule.class, new Provider<NativeModule>() {
          @Override
          public NativeModule get() {
            return new MRNKeyboardInputModule(reactApplicationContext);
          }
        })
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    if(PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 13075205)){
      return (List<ViewManager>) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, 13075205);
    }
    return Arrays.<ViewManager>asList(
        new MRNProgressManager()
    );
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9955570)){
      return (ReactModuleInfoProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9955570);
    }
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }

}
