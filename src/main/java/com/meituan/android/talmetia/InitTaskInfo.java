/*
 * Describes one init task: its scheduling settings, its entry method and its parameters.
 * getEntryMethod resolves the method by reflection from entryClass, entryMethodName and the
 * parameter types, then caches it. Equality and the cached hash depend only on entryClass and
 * name.
 */
package com.meituan.android.talmetia;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class InitTaskInfo {
    public String name;
    public int priority;
    public int threadPriority;
    // @Init.runOnUI
    public boolean runOnUI;
    public String[] prerequisites;
    public String[] aliases;
    // @Init.supportMultipleProcess
    public boolean supportMultipleProcess;
    // @Init.mustFinishOnStage
    public boolean mustFinishOnStage;
    public String stage;
    // @Init.onlyRunOnProcess
    public String[] onlyRunOnProcess;
    // @Init.processStageIndex
    public String[] processStageIndex;
    public Class<?> entryClass;
    public String entryMethodName;
    public List<InitParam> params;

    public Method entryMethod;
    public int cachedHash;

    /**
     * Looks the method up once and reuses it afterwards. getDeclaredMethod finds only methods
     * declared on entryClass itself, and the order of params must match the method's parameter
     * order. An empty name or a failed lookup throws TalmeTiaException.
     */
    public Method getEntryMethod() {
        if (entryMethod != null) {
            return entryMethod;
        }
        if (TextUtils.isEmpty(entryMethodName)) {
            throw new TalmeTiaException("no entry method: " + this);
        }
        int count = params.size();
        Class<?>[] paramTypes = new Class<?>[count];
        for (int i = 0; i < count; i++) {
            paramTypes[i] = params.get(i).paramType;
        }
        try {
            return entryMethod = entryClass.getDeclaredMethod(entryMethodName, paramTypes);
        } catch (NoSuchMethodException e) {
            throw new TalmeTiaException("entry method missed: " + this + " method: " + entryMethodName, e);
        }
    }

    public InitTaskInfo() {
        params = new ArrayList<>();
        // -1 means the hash has not been computed yet, so a hash that happens to come out as -1 is
        // recomputed on every call.
        cachedHash = -1;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof InitTaskInfo)) return false;
        InitTaskInfo that = (InitTaskInfo) other;
        // Both entryClass and name must be non-null on this object, or the comparison throws.
        return this.entryClass.equals(that.entryClass) && this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        if (cachedHash != -1) return cachedHash;
        // The seed is -1 rather than 0. With both fields null the hash is (-1*31+0)*31+0 = -961.
        int result = cachedHash;
        Object[] objs = new Object[]{entryClass, name};
        for (Object value : objs) {
            int c = value != null ? value.hashCode() : 0;
            result = result * 31 + c;
        }
        return cachedHash = result;
    }

    @Override
    public String toString() {
        return entryClass + "." + entryMethodName + "(" + name + ")";
    }
}
