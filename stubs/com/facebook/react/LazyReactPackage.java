// Stand-in for the React Native engine's LazyReactPackage (the JS engine is native; not available here).
package com.facebook.react;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.ArrayList;
import java.util.List;

/** A package whose native modules are built from their specs' providers. */
public abstract class LazyReactPackage implements ReactPackage {

    /** The provider generated for the package ("&lt;Package&gt;$$ReactModuleInfoProvider"); throws when it was not generated. */
    public static ReactModuleInfoProvider getReactModuleInfoProviderViaReflection(LazyReactPackage lazyReactPackage) {
        String name = lazyReactPackage.getClass().getCanonicalName() + "$$ReactModuleInfoProvider";
        try {
            return (ReactModuleInfoProvider) Class.forName(name).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("ReactModuleInfoProvider class for " + lazyReactPackage.getClass().getCanonicalName() + " not found.", e);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate ReactModuleInfoProvider for " + lazyReactPackage.getClass(), e);
        }
    }

    public abstract List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext);

    public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ModuleSpec spec : getNativeModules(reactContext)) {
            modules.add(spec.getProvider().get());
        }
        return modules;
    }
}
