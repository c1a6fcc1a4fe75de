/*
 * Wraps Java reflection so that failures return null or false instead of throwing. It can find a
 * method by walking up a class chain, call instance and static methods by name, read a declared
 * field, and get a Context from the framework's ActivityThread when a caller has none. Each public
 * method first asks PatchProxy whether a patch registered through changeQuickRedirect should
 * handle the call. If so, it returns the patch's result. Some failures are logged through
 * RiskLogger and others are dropped silently, so callers must check every result.
 * invokeObjectMethod relies on findMethod, and isDianpingApp relies on getAppContext.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectionUtils {
    /**
     * Patch dispatcher shared by every method in this class; each method copies it into a local
     * and passes it to PatchProxy with that method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers this class's fixed id with PaladinFacade when the class is first loaded.
        com.meituan.android.paladin.PaladinFacade.recordId(6797398465018548640L);
    }

    public static Context getAppContext() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReflectionUtils.changeQuickRedirect;
        // When PatchProxy reports a patch for this id, the patched result is returned and the
        // reflective body below is skipped; every method in these files opens with the same guard.
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4892771)) {
            return (Context) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4892771);
        }
        Context appContext = null;
        try {
            // Reaches the framework class by name: the static currentActivityThread is invoked
            // (invoke ignores the receiver for static methods), then getSystemContext is called on
            // the returned instance.
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getMethod("currentActivityThread");
            final Object currentActivityThread = method.invoke(activityThreadClass);//获取currentActivityThread对象
            final Method method2 = currentActivityThread.getClass().getMethod("getSystemContext");
            appContext = (Context) method2.invoke(currentActivityThread);//获取Context对象
        } catch (Exception e) {
        }

        // Null when any reflective step threw, since the catch is empty; isDianpingApp then
        // answers false.
        return appContext;
    }

    /**
     * 反射获取对象里方法的函数
     *
     * @param object     对象
     * @param methodName 方法名
     * @param paramTypes 方法参数Class
     * @return Method
     */
    public static Method findMethod(Object object, String methodName, Class<?>... paramTypes) {
        Object[] params = {object, methodName, paramTypes};
        ChangeQuickRedirect changeQuickRedirect = ReflectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4226872)) {
            return (Method) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4226872);
        }
        // Walks from the runtime class up through its superclasses, stopping before Object, and
        // returns the first declared method of any visibility whose name and parameter types match
        // exactly. For example, a private method declared in a parent is found after the child's
        // lookup fails. Methods declared only on Object are never found.
        if (object != null && !TextUtils.isEmpty(methodName)) {
            Class clazz = object.getClass();
            while (clazz != Object.class) {
                try {
                    // An exception here only means the method is not declared at this level, so
                    // the loop moves to the superclass.
                    return clazz.getDeclaredMethod(methodName, paramTypes);
                } catch (Exception e) {
                }

                // The returned Method is not made accessible, so invoking a non-public one through
                // invokeObjectMethod ends in the logged exception path.
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * 反射调用对象的方法
     *
     * @param methodName     方法名
     * @param object         对象
     * @param classParams    方法参数Class数组
     * @param objectinParams 方法实参数组
     * @return 方法返回值
     */
    public static Object invokeObjectMethod(String methodName, Object object, Class[] classParams,
                                            Object[] objectinParams) {
        Object[] params = {methodName, object, classParams, objectinParams};
        ChangeQuickRedirect changeQuickRedirect = ReflectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7495919)) {
            return PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7495919);
        }
        // Both arrays must be non-null and of equal length; empty arrays select a no-argument
        // method, which is how UserIdentity calls token, dpid and similar methods.
        if (object != null && !TextUtils.isEmpty(methodName) && classParams != null && objectinParams != null &&
                classParams.length == objectinParams.length) {
            try {
                Method method = findMethod(object, methodName, classParams);
                if (method != null) {
                    // Null is returned for a missing method, a void method and a method that
                    // returned null alike, so callers cannot tell these cases apart.
                    return method.invoke(object, objectinParams);
                }
            } catch (Exception e) {
                RiskLogger.log("invokeObjectMethod", "methodName = " + methodName + ", exception = " + e
                        .toString(), true);
            }
        }

        return null;
    }

    /**
     * 反射调用静态方法
     * 错误日志加类名
     *
     * @param className 类名
     * @param method    方法名
     * @return 方法返回值
     */
    public static Object invokeStaticMethod(String className, String method) {
        Object[] params = {className, method};
        ChangeQuickRedirect changeQuickRedirect = ReflectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 15163800)) {
            return PatchProxy.accessDispatch(params, null, changeQuickRedirect, 15163800);
        }
        // Only public no-argument methods, including inherited ones, are seen by getMethod, and
        // Class.forName initialises the class on first use.
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(method)) {
            try {
                Class<?> clazz = Class.forName(className);
                Method m = clazz.getMethod(method);
                if (m != null) {
                    // The Class object passed as receiver is ignored for a static method; a
                    // non-static method instead fails with IllegalArgumentException and is logged
                    // with the class and method name.
                    return m.invoke(clazz);
                }
            } catch (Exception e) {
                RiskLogger.log("invokeStaticMethod", className + "." + method + ", exception = " + e.toString(),
                        true);
            }
        }
        return null;
    }

    /**
     * 反射调用静态方法
     *
     * @param className  类名
     * @param method     方法名
     * @param argsClass  方法参数Class数组
     * @param objectArgs 方法实参数组
     * @return 调用方法的返回结果
     */
    public static Object invokeStaticMethodWithParam(String className, String method, Class[] argsClass, Object[]
            objectArgs) {
        Object[] params = {className, method, argsClass, objectArgs};
        ChangeQuickRedirect changeQuickRedirect = ReflectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 960045)) {
            return PatchProxy.accessDispatch(params, null, changeQuickRedirect, 960045);
        }
        // Same contract as invokeStaticMethod but with typed arguments; a length mismatch between
        // argsClass and objectArgs returns null without a lookup.
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(method) && argsClass != null && objectArgs != null &&
                argsClass.length == objectArgs.length) {
            try {
                Class<?> clazz = Class.forName(className);
                Method m = clazz.getMethod(method, argsClass);
                if (m != null) {
                    return m.invoke(clazz, objectArgs);
                }
            } catch (Exception e) {
                RiskLogger.log("invokeStaticMethodWithParam", className + "." + method + ", exception = " + e
                        .toString(), true);
            }
        }
        return null;
    }

    /**
     * 判断是否点评 app
     * 通过包名判断
     */
    public static boolean isDianpingApp(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect changeQuickRedirect = ReflectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 11913511)) {
            return (Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 11913511);
        }
        // A null context falls back to getAppContext; if that also fails, the answer is false
        // instead of a null dereference.
        if (context == null) {
            context = ReflectionUtils.getAppContext();
            if (context == null) {
                return false;
            }
        }
        String packageName = context.getPackageName();
        // True only for an exact, case-sensitive match of the context's package name against one
        // fixed string.
        return "com.dianping.v1".equals(packageName);
    }

    /**
     * 反射获取对象内变量的值
     *
     * @param memberName 变量名
     * @param member     对象实例，注意！必须是对象实例，不能用 clazz
     * @return 返回值
     */
    public static Object getObjectField(String memberName, Object member) {
        Object[] params = {memberName, member};
        ChangeQuickRedirect changeQuickRedirect = ReflectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 3899034)) {
            return PatchProxy.accessDispatch(params, null, changeQuickRedirect, 3899034);
        }
        if (member != null && !TextUtils.isEmpty(memberName)) {
            try {
                // getDeclaredField looks only at the runtime class itself, so a field inherited
                // from a parent throws NoSuchFieldException and yields null after logging.
                Field field = member.getClass().getDeclaredField(memberName);
                if (field != null) {
                    // Lets private fields be read; primitive fields come back boxed, so a long id
                    // is returned as a Long.
                    field.setAccessible(true);
                    return field.get(member);
                }
            } catch (Exception e) {
                RiskLogger.log("takeObjectField", "memberName = " + memberName + ", exception = " + e.toString(),
                        true);
            }
        }

        return null;
    }
}
