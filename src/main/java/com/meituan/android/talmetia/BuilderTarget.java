/*
 * Describes one builder: a constructor or method on builderClass that produces the value for the
 * target parameter named by targetClass, phase and key. getConstructor() and getMethod() resolve
 * that member lazily by reflection. They use methodName and the paramType of each entry in
 * parameters, in list order, and cache the result in a field. A methodName of "<init>" marks a
 * constructor builder. A member that cannot be found is reported as a TalmeTiaException wrapping
 * the NoSuchMethodException.
 */
package com.meituan.android.talmetia;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class BuilderTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Class<?> builderClass;
    public String methodName;
    // builder name; builder arguments are keyed by (builderClass, name, argument key)
    public String name;
    public List<InitParam> parameters;
    // (targetClass, phase, key) is the parameter this builder produces
    public Class<?> targetClass;
    public String phase;
    public String key;
    // init tasks that must have run before this builder is called
    public String[] dependencies;

    public Constructor constructor;
    public Method method;

    public BuilderTarget() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 7443820)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 7443820);
            return;
        }
        // The list starts empty, and both lookups size their type arrays from it, so its order
        // must match the builder's declared parameter order.
        parameters = new ArrayList<InitParam>();
    }

    public Constructor<?> getConstructor() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 730878)) {
            return (Constructor) PatchProxy.accessDispatch(patchArgs, this, redirect, 730878);
        }
        // The cache is never cleared, so builderClass, methodName and parameters must be final
        // before the first lookup.
        if (constructor != null) {
            return constructor;
        }

        // For example, methodName "<init>" with InitParams of types String and int looks up
        // builderClass's (String, int) constructor; any other name returns null instead of
        // throwing.
        if (!"<init>".equals(methodName)) {
            return null;
        }
        int length = parameters.size();
        Class[] args = new Class[length];
        for (int i = 0; i < length; ++i) {
            args[i] = parameters.get(i).paramType;
        }
        try {
            // getDeclaredConstructor also finds non-public constructors, but it does not search
            // superclasses.
            constructor = builderClass.getDeclaredConstructor(args);
            return constructor;
        } catch (NoSuchMethodException e) {
            throw new TalmeTiaException("builder method missed: " + this
                    + " method: " + methodName, e);
        }

    }

    public Method getMethod() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 2345348)) {
            return (Method) PatchProxy.accessDispatch(patchArgs, this, redirect, 2345348);
        }
        if (method != null) {
            return method;
        }

        // Only emptiness is checked here, so an "<init>" builder must go through getConstructor():
        // getDeclaredMethod does not find constructors and would end in the wrapped exception.
        if (TextUtils.isEmpty(methodName)) {
            throw new TalmeTiaException("no builder method: " + this);
        }

        int length = parameters.size();
        Class[] args = new Class[length];
        for (int i = 0; i < length; ++i) {
            args[i] = parameters.get(i).paramType;
        }
        try {
            method = builderClass.getDeclaredMethod(methodName, args);
            return method;
        } catch (NoSuchMethodException e) {
            throw new TalmeTiaException("builder method missed: " + this
                    + " method: " + methodName, e);
        }
    }

    @Override
    public String toString() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 13075506)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, redirect, 13075506);
        }
        // Both lookup failures embed this text, so the message shows the builder's class, method
        // and name, and its target triple.
        return builderClass + "." + methodName + "("
                + name + ") for: " + targetClass + "."
                + phase + "." + key;
    }
}
