/*
 * Invokes static methods by class name and method name through reflection. Argument types come
 * from each argument's runtime class, or from a ReflectArg wrapper that states the type
 * explicitly. Those types select a matching declared method, searching up the superclass chain,
 * and the unwrapped values are then passed to Method.invoke. Checked reflection failures are
 * rethrown as RuntimeException.
 */
package com.kwai.video.hodor.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ReflectionUtil {
    /**
     * Maps each wrapper class and each primitive class to its primitive, so a boxed argument type
     * can match a primitive parameter: Integer and int both map to int.
     */
    private static final Map<Class<?>, Class<?>> wrapperToPrimitive = new HashMap<Class<?>, Class<?>>();


    static {
        wrapperToPrimitive.put(Boolean.class, boolean.class);
        wrapperToPrimitive.put(Byte.class, byte.class);
        wrapperToPrimitive.put(Character.class, char.class);
        wrapperToPrimitive.put(Short.class, short.class);
        wrapperToPrimitive.put(Integer.class, int.class);
        wrapperToPrimitive.put(Float.class, float.class);
        wrapperToPrimitive.put(Long.class, long.class);
        wrapperToPrimitive.put(Double.class, double.class);

        wrapperToPrimitive.put(boolean.class, boolean.class);
        wrapperToPrimitive.put(byte.class, byte.class);
        wrapperToPrimitive.put(char.class, char.class);
        wrapperToPrimitive.put(short.class, short.class);
        wrapperToPrimitive.put(int.class, int.class);
        wrapperToPrimitive.put(float.class, float.class);
        wrapperToPrimitive.put(long.class, long.class);
        wrapperToPrimitive.put(double.class, double.class);
    }

    /**
     * Builds the values passed to invoke, replacing each ReflectArg with its value. A null or
     * empty argument list becomes null, which Method.invoke treats as no arguments.
     */
    private static Object[] unwrapArgs(Object... args) {
        final Object[] unwrapArgs;
        if (null != args && args.length > 0) {
            unwrapArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (null != arg && arg instanceof ReflectArg) {
                    unwrapArgs[i] = ((ReflectArg<?>) arg).value;
                } else {
                    unwrapArgs[i] = arg;
                }
            }
        } else {
            unwrapArgs = null;
        }
        return unwrapArgs;
    }


    /**
     * Invoke the static method specified by `methodName` in class specified by `className` with `args`
     *
     * @param className:  the class contains the target method
     * @param methodName: the name of the target method
     * @param args:       arguments of the target method
     */
    public static <T> T invokeByName(String className, String methodName, Object... args) {
        try {
            // Any failure is rethrown unchecked, including class loading errors and an exception
            // thrown by the target method wrapped in InvocationTargetException.
            return invokeMethod(Class.forName(className), methodName, args);
        } catch (Throwable e) {
            throw asRuntime(e);
        }
    }


    /**
     * The receiver passed to invoke is null, so this is meant for static methods, and the result
     * is cast unchecked to T. A wrong T therefore fails only where the caller uses the value.
     */
    private static <T> T invokeMethod(Class<?> type, String methodName, Object... args)
            throws SecurityException,
            NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {
        // reflection
        final Method method = findMethod(type, methodName, argTypes(args));

        // invoke
        return (T) method.invoke(null, unwrapArgs(args));
    }

    /**
     * Checks the class's own declared methods first, including private ones, and then recurses
     * into the superclass. Reaching a class with no superclass and still no match throws
     * NoSuchMethodException. The found method is made accessible so that private methods can be
     * called.
     */
    private static Method findMethod(Class<?> clazz, String methodName, Class<?>... expectedTypes)
            throws NoSuchMethodException, SecurityException {
        final Method localMethod = findMatchingMethod(clazz.getDeclaredMethods(), methodName, expectedTypes);
        if (localMethod == null) {
            if (clazz.getSuperclass() == null) {
                throw new NoSuchMethodException();
            } else {
                return findMethod(clazz.getSuperclass(), methodName, expectedTypes);
            }
        } else {
            localMethod.setAccessible(true);
            return localMethod;
        }
    }

    /**
     * Returns the first method whose name matches and whose parameters accept the argument types.
     * Among overloads, the winner depends on the order of getDeclaredMethods, which the platform
     * does not specify.
     */
    private static Method findMatchingMethod(Method[] methods, String methodName,
                                             Class<?>[] expectedTypes) {
        Objects.requireNonNull(methodName, "Method name must not be null.");
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                Class<?>[] methodTypes = method.getParameterTypes();
                if (paramsAssignable(methodTypes, expectedTypes)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * A null from means no arguments, so only a zero-parameter method matches. Each position
     * accepts a subtype or a wrapper/primitive pair. For example, with parameter int and argument
     * Integer, isAssignableFrom fails, but both map to int, so the pair matches.
     */
    private static boolean paramsAssignable(Class<?>[] to, Class<?>[] from) {
        if (to == null) {
            return (from == null || from.length == 0);
        }

        if (from == null) {
            return (to.length == 0);
        }

        if (to.length != from.length) {
            return false;
        }
        for (int i = 0; i < to.length; ++i) {
            if (!to[i].isAssignableFrom(from[i])) {
                if (!wrapperToPrimitive.containsKey(to[i])
                        || !wrapperToPrimitive.get(to[i]).equals(wrapperToPrimitive.get(from[i]))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A ReflectArg supplies the type used for matching instead of the value's runtime class. A
     * plain null argument yields a null type entry.
     */
    private static Class<?>[] argTypes(Object... args) {
        final Class<?>[] argTypes;
        if (null != args && args.length > 0) {
            argTypes = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (null != arg && arg instanceof ReflectArg) {
                    argTypes[i] = ((ReflectArg<?>) arg).type;
                } else {
                    argTypes[i] = (null == arg ? null : arg.getClass());
                }
            }
        } else {
            argTypes = null;
        }
        return argTypes;
    }



    /**
     * Unchecked exceptions pass through unchanged, and any other throwable is wrapped with its
     * cause kept.
     */
    private static RuntimeException asRuntime(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            return (RuntimeException) throwable;
        }
        return new RuntimeException(throwable);
    }

    /**
     * Pairs a value with the type it should be matched against. Callers set both public fields
     * directly.
     */
    public static class ReflectArg<T> {
        public Class<? extends T> type;
        public T value;
    }

}
