/*
 * Forwards JS calls to Mach modules looked up by name. invokeMachModule takes a
 * JSInvokeNativeMethod from a per-instance cache, or creates one through the MachModuleRegistry
 * factory on first use. It then checks that the requested method is listed in the module's
 * methods(), invokes it, and hands the result string back to JS under the "data" key of a MachMap.
 * An unknown module is reported as status -1 and an unknown method as status -2. Both errors
 * arrive as a JSON string in that same "data" key.
 */
package com.sankuai.waimai.machpro.module.mach;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;
import com.sankuai.waimai.mach.jsv8.JsCallback;
import com.sankuai.waimai.machpro.MachModuleRegistry;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

@SupportJSThread
public class MPMachModule extends MPModule {

    static {
        PaladinFacade.recordId(-5832860355076083699L);
    }

    /**
     * One module per name for this object's lifetime, so later calls reuse whatever state a module
     * holds.
     */
    private HashMap<String, JSInvokeNativeMethod> mModuleMap = new HashMap<>();

    public MPMachModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "invokeMachModule")
    public void invokeMachModule(String moduleName, String method, String params, MPJSCallBack callback) {
        LogUtil.log("invokeMachModule");
        // An empty module or method name returns without calling the callback, so JS gets no reply
        // at all.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(method)) {
            return;
        }

        JSInvokeNativeMethod module = mModuleMap.get(moduleName);
        if (module == null) {
            // A module is cached only after its factory is found, so a missing module is looked up
            // in the registry again on every call.
            MachModuleFactory moduleFactory = MachModuleRegistry.getInstance().findModule(moduleName);
            if (moduleFactory == null) {
                // For module "foo" the callback receives data = {"status":-1,"data":"Mach Module
                // Not Found | foo"} as a string.
                JSONObject error = new JSONObject();
                try {
                    error.put("status", -1);
                    error.put("data", "Mach Module Not Found | " + moduleName);
                } catch (Exception e) {
                    LogUtil.log("MPMachModule | invokeMachModule | " + e.getMessage());
                }
                // With a null callback the error is only dropped, not logged.
                if (callback != null) {
                    MachMap result = new MachMap();
                    result.put("data", error.toString());
                    callback.invoke(result);
                }
                return;
            }
            module = moduleFactory.createModule();
            mModuleMap.put(moduleName, module);
        }

        // The match is exact and case-sensitive, done by a linear scan over the names the module
        // declares.
        boolean findMethod = false;
        String[] allMethods = module.methods();
        for (String item : allMethods) {
            if (method.equals(item)) {
                findMethod = true;
                break;
            }
        }
        if (!findMethod) {
            JSONObject error = new JSONObject();
            try {
                // Status -2 lets JS tell an unknown method apart from an unknown module.
                error.put("status", -2);
                error.put("data", "Mach Module Method Not Found | " + method);
            } catch (Exception e) {
                LogUtil.log("MPMachModule | invokeMachModule | " + e.getMessage());
            }
            if (callback != null) {
                MachMap result = new MachMap();
                result.put("data", error.toString());
                callback.invoke(result);
            }
            return;
        }

        // The anonymous JsCallback captures this final copy.
        final MPJSCallBack f_callback = callback;
        String callbackId = "callbackId";
        module.invoke(method, params, callbackId, new JsCallback() {
            @Override
            public void onResult(String method, String result) {
                if (f_callback != null) {
                    MachMap map = new MachMap();
                    // The module's result string is passed through unchanged.
                    map.put("data", result);
                    f_callback.invoke(map);
                }
            }
        });
    }
}
