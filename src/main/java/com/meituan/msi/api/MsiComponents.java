/*
 * Runs ensureInit first so the registry is loaded. Then, for each component, it reads
 * @MsiComponent.property and lists that class's non-static fields, walking up through its
 * superclasses, with their simple type names. A component whose property is Object, or which lacks
 * the annotation, gets an entry without NativeProps.
 */
package com.meituan.msi.api;

import com.meituan.msi.annotations.MsiComponent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Describes the registered native components for hosts: {name: {"NativeProps": {field: Java type name}}}. */
public class MsiComponents {
    public static JSONObject getComponentConfigs() {
        LoadAction.ensureInit();
        JSONObject configs = new JSONObject();
        for (java.util.Map.Entry<String, Class<?>> entry : LoadAction.getComponents().entrySet()) {
            try {
                JSONObject item = new JSONObject();
                MsiComponent annotation = entry.getValue().getAnnotation(MsiComponent.class);
                Class<?> property = annotation == null ? Object.class : annotation.property();
                if (property != Object.class) {
                    JSONObject props = new JSONObject();
                    for (Class<?> c = property; c != null && c != Object.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            // The walk starts at the subclass and props.has skips names already
                            // seen, so a subclass field hides a superclass field of the same name:
                            // a width field in both reports the subclass's type.
                            if (!Modifier.isStatic(field.getModifiers()) && !props.has(field.getName())) {
                                // Simple names drop the package and type arguments, so
                                // List<String> is reported as List.
                                props.put(field.getName(), field.getType().getSimpleName());
                            }
                        }
                    }
                    item.put("NativeProps", props);
                }
                configs.put(entry.getKey(), item);
            } catch (JSONException ignored) {
                // Names and type names are plain strings; put does not fail on them.
            }
        }
        return configs;
    }
}
