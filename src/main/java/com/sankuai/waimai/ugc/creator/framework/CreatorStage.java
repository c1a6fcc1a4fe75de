/*
 * Keeps the page's attached abilities in attach order and reaches them two ways: dispatchEvent
 * offers an event to each, and handler builds a proxy of an interface whose calls go to each
 * ability implementing it.
 */
package com.sankuai.waimai.ugc.creator.framework;

import android.app.Activity;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The abilities of one creator page; events and handler calls go to every attached ability.
 */
public class CreatorStage {
    public final Activity activity;
    public final List<Ability> abilities = new ArrayList<>();

    public CreatorStage(Activity activity) {
        this.activity = activity;
    }

    public void attach(Ability ability) {
        // contains uses equals, so attaching the same ability twice keeps one entry and makes one
        // onAttachComponent call.
        if (!abilities.contains(ability)) {
            abilities.add(ability);
            ability.onAttachComponent(this);
        }
    }

    public void detach(Ability ability) {
        abilities.remove(ability);
    }

    /** True when some ability handled the event. */
    public boolean dispatchEvent(com.sankuai.waimai.ugc.creator.framework.event.CodedEvent event) {
        boolean handled = false;
        for (Ability ability : new ArrayList<>(abilities)) {
            // The |= does not short-circuit, so every ability sees the event even after one
            // returns true; a copy is walked so an ability detaching during the loop does not
            // break it.
            handled |= ability.onEvent(event);
        }
        return handled;
    }

    /** A handler that forwards each call to all abilities implementing the type; the first answer is returned. */
    @SuppressWarnings("unchecked")
    public <T> T handler(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // Object methods such as toString and hashCode answer for the invocation
                    // handler itself, not for any ability.
                    return method.invoke(this, args);
                }
                Object result = null;
                boolean answered = false;
                for (Ability ability : new ArrayList<>(abilities)) {
                    if (type.isInstance(ability)) {
                        // An exception thrown from an ability ends the loop, so abilities later in
                        // attach order miss the call.
                        Object r = method.invoke(ability, args);
                        // Example: two implementers of int count() return 3 then 5; both run, and
                        // the proxy returns 3.
                        if (!answered) {
                            result = r;
                            answered = true;
                        }
                    }
                }
                // With no implementer a primitive return still needs a value, so a one-element
                // array of that type supplies its default, 0 for int and false for boolean; object
                // returns stay null.
                if (!answered && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                    return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
                }
                return result;
            }
        });
    }
}
