/*
 * Ties a component's lifetime to its Mach instance's observer list: onBind registers it and
 * onUnbind removes it. Because it implements LifecycleCallbacks, Mach also passes it to
 * ActivityLifecycleDispatcher for the activity. The six lifecycle hooks are empty so subclasses
 * can override them.
 */
package com.sankuai.waimai.mach.component.base;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.lifecycle.LifecycleCallbacks;
import com.sankuai.waimai.mach.lifecycle.LifecycleObserver;

/**
 * A component that follows its host activity's lifecycle: binding registers it with its Mach instance.
 *
 * @param <T> the view type of the widget
 */
public class MachComponent<T> extends BaseComponent<T> implements LifecycleCallbacks, LifecycleObserver {
    @Override
    public void onBind() {
        super.onBind();
        Mach mach = getMach();
        // getMach is null only when bind received a null instance; in that case nothing is
        // registered.
        if (mach != null) {
            mach.registerLifecycleObserver(this);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        Mach mach = getMach();
        // This runs before BaseComponent.unbind clears the instance, so getMach still returns it
        // here.
        if (mach != null) {
            mach.unregisterLifecycleObserver(this);
        }
    }

    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityResumed() {
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityStopped() {
    }

    @Override
    public void onActivityDestroyed() {
    }
}
