// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Applies props to a view (through its manager) or to a shadow node by calling the setter marked
 * @ReactProp (or @ReactPropGroup) with the prop's name; props without a setter are skipped.
 */
public class ViewManagerPropertyUpdater {
    private static final Map<Class<?>, Map<String, PropSetter>> SETTERS = new ConcurrentHashMap<>();

    public static <T extends View> void updateProps(ViewManager<T, ?> manager, T view, ReactStylesDiffMap props) {
        Map<String, PropSetter> setters = settersOf(manager.getClass(), true);
        for (String name : props.toMap().keySet()) {
            PropSetter setter = setters.get(name);
            if (setter != null) {
                setter.invoke(manager, view, props);
            }
        }
    }

    public static void updateProps(ReactShadowNode node, ReactStylesDiffMap props) {
        Map<String, PropSetter> setters = settersOf(node.getClass(), false);
        for (String name : props.toMap().keySet()) {
            PropSetter setter = setters.get(name);
            if (setter != null) {
                setter.invoke(node, null, props);
            }
        }
    }

    private static Map<String, PropSetter> settersOf(Class<?> cls, boolean forView) {
        Map<String, PropSetter> setters = SETTERS.get(cls);
        if (setters == null) {
            setters = new HashMap<>();
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            // Subclasses come last, so their setters replace those of their bases.
            for (Class<?> c : hierarchy) {
                for (Method method : c.getDeclaredMethods()) {
                    if (!Modifier.isPublic(method.getModifiers()) || method.isBridge()) {
                        continue;
                    }
                    int skip = forView ? 1 : 0;
                    ReactProp prop = method.getAnnotation(ReactProp.class);
                    if (prop != null && method.getParameterTypes().length == skip + 1) {
                        setters.put(prop.name(), new PropSetter(method, prop.name(), -1, prop, null, forView));
                    }
                    ReactPropGroup group = method.getAnnotation(ReactPropGroup.class);
                    if (group != null && method.getParameterTypes().length == skip + 2) {
                        String[] names = group.names();
                        for (int i = 0; i < names.length; i++) {
                            setters.put(names[i], new PropSetter(method, names[i], i, null, group, forView));
                        }
                    }
                }
            }
            SETTERS.put(cls, setters);
        }
        return setters;
    }

    private static final class PropSetter {
        private final Method method;
        private final String name;
        private final int index;
        private final ReactProp prop;
        private final ReactPropGroup group;
        private final boolean forView;
        private final Class<?> valueType;

        PropSetter(Method method, String name, int index, ReactProp prop, ReactPropGroup group, boolean forView) {
            this.method = method;
            this.name = name;
            this.index = index;
            this.prop = prop;
            this.group = group;
            this.forView = forView;
            Class<?>[] types = method.getParameterTypes();
            this.valueType = types[types.length - 1];
        }

        void invoke(Object target, View view, ReactStylesDiffMap props) {
            List<Object> args = new ArrayList<>(3);
            if (forView) {
                args.add(view);
            }
            if (index >= 0) {
                args.add(index);
            }
            args.add(valueOf(props));
            try {
                method.invoke(target, args.toArray());
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Error while updating prop " + name, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Error while updating prop " + name, e.getCause());
            }
        }

        private Object valueOf(ReactStylesDiffMap props) {
            boolean isNull = props.isNull(name);
            if (valueType == Dynamic.class) {
                return props.getDynamic(name);
            } else if (valueType == boolean.class) {
                return isNull ? prop != null && prop.defaultBoolean() : props.getBoolean(name, false);
            } else if (valueType == int.class) {
                return isNull ? (prop != null ? prop.defaultInt() : group.defaultInt()) : (int) props.getDouble(name, 0);
            } else if (valueType == float.class) {
                return isNull ? (prop != null ? prop.defaultFloat() : group.defaultFloat()) : props.getFloat(name, 0f);
            } else if (valueType == double.class) {
                return isNull ? (prop != null ? prop.defaultDouble() : 0.0) : props.getDouble(name, 0);
            } else if (isNull) {
                return null;
            } else if (valueType == String.class) {
                return props.getString(name);
            } else if (valueType == Boolean.class) {
                return props.getBoolean(name, false);
            } else if (valueType == Integer.class) {
                return (int) props.getDouble(name, 0);
            } else if (valueType == Float.class) {
                return props.getFloat(name, 0f);
            } else if (valueType == Double.class) {
                return props.getDouble(name, 0);
            } else if (valueType == ReadableMap.class) {
                return props.getMap(name);
            } else if (valueType == ReadableArray.class) {
                return props.getArray(name);
            }
            return props.toMap().get(name);
        }
    }
}
