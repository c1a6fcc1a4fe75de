/*
 * Holds one registry entry: LoadAction.register fills most fields from the method and class
 * annotations, and LoadAction.add compares defaultImpl, isExtendable and sources to decide which
 * entry survives for a scope + name.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.EventType;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

/** One registered API method, read from its @MsiApiMethod and class annotations. */
public class ApiInfo {
    public String name;
    public String scope;
    public Class<?> apiClass;
    public Method method;
    public Type requestType;
    public Class<?> responseType;
    /** Allowed request sources (container envs); null means every source. */
    public List<String> sources;
    /** The API needs a live activity (it takes an ApiContext/ApiContext2 to reach one). */
    public boolean needActivity;
    /** Variant registered for page scope, chosen for page-scope requests. */
    public ApiInfo pageScopeInfo;
    public Set<String> permissions;
    public com.meituan.msi.bean.LoganRule loganRule;
    public float scale = 1f;
    public boolean isCallback;
    public EventType eventType;
    public boolean isExtendable;
    public boolean defaultImpl;
    public boolean onUiThread;
    public boolean onSerializedThread;

    @Override
    public String toString() {
        // Prints scope.name and the class name, e.g. default.foo; a null apiClass prints as the
        // word null.
        return "ApiInfo{" + scope + "." + name + " -> " + (apiClass == null ? null : apiClass.getName()) + "}";
    }
}
