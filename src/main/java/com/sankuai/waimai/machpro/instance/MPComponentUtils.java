/*
 * Creates UI components for native layout nodes and applies numbered operations to registered
 * components. createComponent looks up a factory by tag in MPEnvironment, builds the component,
 * binds it to its native node pointer and may record it in the context. operateComponent finds the
 * target component by pointer in a ComponentRegistry and switches on an integer type to add or
 * remove children, set attributes, properties, listeners or animations, measure, or destroy it.
 * Child components named in args are found through the same registry by their Long pointers.
 * Component operations must run on the main thread.
 */
package com.sankuai.waimai.machpro.instance;

import android.view.View;

import com.sankuai.waimai.mach.CipStorageUtils;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.ComponentRegistry;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.component.ComponentFactory;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.util.ThreadUtils2;
import com.sankuai.waimai.machpro.util.MPLog;

public class MPComponentUtils {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4973780551368698029L);
    }

    /**
     * Returns null when no factory exists for the tag or when the factory itself returns null; any
     * returned component already carries nativeNodePtr.
     */
    public static MPComponent<? extends View> createComponent(MPContext mpContext, String tag,
                                                              long nativeNodePtr) {
        ComponentFactory componentFactory = MPEnvironment.getInstance().getComponentFactory(tag);
        // A missing factory is reported to the crash reporter and the environment, and null is
        // returned to the caller.
        if (componentFactory == null) {
            Exception e = new Exception("MPRenderUtils | UIComponent not found-->tag = "
                    + tag + " C++层传过来的值是 " + nativeNodePtr);
            com.meituan.crashreporter.CrashReporter.reportException(e, 1, "MPRenderUtils", false);
            MPEnvironment.getInstance().onComponentNotFound();
            return null;
        }
        // the factory is known to be present below
        MPComponent<? extends View> mpComponent = componentFactory.create(mpContext);
        if (mpComponent != null) {
            mpComponent.setNativeNodePtr(nativeNodePtr);
            // The context keeps the new component in createdComponents only when
            // CipStorageUtils.isSupported accepts its Android context.
            if (CipStorageUtils.isSupported(mpContext.getContext())) {
                mpContext.createdComponents.add(mpComponent);
            }
        } else {
            MPLog.e("instance UI component failed:-->tag = " + tag);
        }
        return mpComponent;
    }

    /**
     * Returns a value only for types 10 and 11, and for type 12 when args has an element; every
     * other type, any unknown code and any pointer with no registered component give null.
     */
    public static Object operateComponent(long nativeNodePtr, int type, Object[] args, ComponentRegistry componentRegistry) {
        if (!ThreadUtils2.isMainThread()) {
            throw new RuntimeException("仅限主线程操作Component！！！");
        }
        MPComponent<? extends View> component = componentRegistry.getComponent(nativeNodePtr);
        if (component == null) {
            return null;
        }
        // Cases that read args first check for null and a minimum length, so a short array makes
        // that case do nothing; entries are cast directly, so a node pointer in args must be a
        // Long or the cast throws.
        switch (type) {
            case 1:
                if (args != null && args.length >= 1) {
                    // A child pointer that the registry does not resolve is passed on as whatever
                    // getComponent returns, with no null check here.
                    component.appendChildComponent(componentRegistry.getComponent((Long) args[0]), null);
                }
                break;
            case 2:
                if (args != null && args.length >= 2) {
                    // Type 2 differs from type 1 only by resolving args[1] as a second component
                    // instead of passing null.
                    component.appendChildComponent(componentRegistry.getComponent((Long) args[0]),
                            componentRegistry.getComponent((Long) args[1]));
                }
                break;
            case 3:
                if (args != null && args.length >= 1) {
                    component.removeChild(componentRegistry.getComponent((Long) args[0]));
                }
                break;
            case 4:
                if (args != null && args.length >= 2) {
                    component._setAttribute((String) args[0], args[1]);
                }
                break;
            case 5:
                if (args != null && args.length >= 1) {
                    component._addEventListener((String) args[0]);
                }
                break;
            case 6:
                if (args != null && args.length >= 1) {
                    component._removeEventListener((String) args[0]);
                }
                break;
            case 7:
                if (args != null && args.length >= 2) {
                    component._setProperty((String) args[0], args[1]);
                }
                break;
            case 8:
                if (args != null && args.length >= 1) {
                    component._removeProperty((String) args[0]);
                }
                break;
            case 9:
                if (args != null && args.length >= 2) {
                    component._setAnimation((MachMap) args[0], (MPJSCallBack) args[1]);
                }
                break;
            case 10:
                // Types 10 and 11 ignore args entirely.
                return component.getViewLayoutInfo();
            case 11:
                return component.getViewLayoutInScreen();
            case 12:
                if (args != null && args.length >= 1) {
                    return component.measureInView(componentRegistry.getComponent((Long) args[0]));
                }
                break;
            case 13:
                // The component's own destroy hook runs first, and only then is its pointer entry
                // removed from the registry.
                component._onDestroy();
                componentRegistry.removeComponent(nativeNodePtr);
                break;
            case 14:
                if (args != null && args.length >= 1) {
                    component.measureAsync((MPJSCallBack) args[0]);
                }
                break;
            case 15:
                // Types 15 and 16 pass the whole args array on without any null or length check.
                component.measureInViewAsync(args);
                break;
            case 16:
                component.measureInWindowAsync(args);
                break;
        }
        return null;
    }
}
