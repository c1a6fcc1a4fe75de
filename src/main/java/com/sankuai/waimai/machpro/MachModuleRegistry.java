/*
 * Maps Mach module names to factories that build JSInvokeNativeMethod instances. A single
 * process-wide registry is created eagerly and already holds the MultiVideoModule factory from its
 * constructor. Callers add factories by name with register and look them up with findModule. The
 * concurrent map lets registration and lookup happen on different threads without extra locking.
 */
package com.sankuai.waimai.machpro;

import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;
import com.sankuai.waimai.media.components.mach.video.MultiVideoModule;
import com.sankuai.waimai.machpro.module.mach.MachModuleFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Mach native modules (JSInvokeNativeMethod) that pages reach through MPMachModule, by module name;
 * the app's own modules (MachMultiVideo) are registered from the start.
 */
public class MachModuleRegistry {
    private static final MachModuleRegistry INSTANCE = new MachModuleRegistry();

    private final Map<String, MachModuleFactory> factories = new ConcurrentHashMap<>();

    private MachModuleRegistry() {
        register(MultiVideoModule.MODULE_NAME, new MachModuleFactory() {
            @Override
            public JSInvokeNativeMethod createModule() {
                return new MultiVideoModule();
            }
        });
    }

    public static MachModuleRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String moduleName, MachModuleFactory factory) {
        // Null names or factories are dropped silently, and a second registration under the same
        // name replaces the first.
        if (moduleName != null && factory != null) {
            factories.put(moduleName, factory);
        }
    }

    /** The factory of the module, or null when no module has that name. */
    public MachModuleFactory findModule(String moduleName) {
        return moduleName == null ? null : factories.get(moduleName);
    }
}
