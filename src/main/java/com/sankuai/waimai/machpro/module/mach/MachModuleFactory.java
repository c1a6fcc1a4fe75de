/*
 * Single-method factory that returns a Mach native-method handler, a JSInvokeNativeMethod, on
 * demand.
 */
package com.sankuai.waimai.machpro.module.mach;

import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;

/**
 * Makes a Mach native module (JSInvokeNativeMethod) registered by name.
 */
public interface MachModuleFactory {
    JSInvokeNativeMethod createModule();
}
