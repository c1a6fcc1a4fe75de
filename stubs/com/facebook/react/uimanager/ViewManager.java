// Stand-in for the React Native renderer's ViewManager (the native renderer is not available here).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Makes and updates the native views of one JS component name. */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Hooks the view's events up to the context's event dispatcher. */
    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    public void onDropViewInstance(T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }

    public void updateExtraData(T root, Object extraData) {
    }

    /** Makes the view for a React tag and applies its first props. */
    public T createViewInstanceWithTag(int reactTag, ThemedReactContext reactContext, ReactStylesDiffMap initialProps) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        addEventEmitters(reactContext, view);
        if (initialProps != null) {
            updateProperties(view, initialProps);
        }
        return view;
    }

    /** Calls the @ReactProp setter of each changed prop with its value; props without a setter are ignored. */
    public void updateProperties(T viewToUpdate, ReactStylesDiffMap props) {
        Map<String, Object> values = props.toHashMap();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !values.containsKey(prop.name()) || method.getParameterTypes().length != 2) {
                continue;
            }
            Object value = values.get(prop.name());
            Class<?> type = method.getParameterTypes()[1];
            try {
                if (value instanceof Number && (type == int.class || type == Integer.class)) {
                    value = ((Number) value).intValue();
                } else if (value instanceof Number && (type == float.class || type == Float.class)) {
                    value = ((Number) value).floatValue();
                } else if (value == null && type == boolean.class) {
                    value = prop.defaultBoolean();
                }
                method.invoke(this, viewToUpdate, value);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new IllegalArgumentException("Error while updating prop " + prop.name() + " of " + getName(), e);
            }
        }
    }

    /** The JS props this manager takes, by name, with their JS types. */
    public Map<String, String> getNativeProps() {
        Map<String, String> props = new HashMap<>();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || method.getParameterTypes().length != 2) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            String jsType;
            if (type == boolean.class || type == Boolean.class) {
                jsType = "boolean";
            } else if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
                jsType = "number";
            } else if (type == String.class) {
                jsType = "String";
            } else if (type == ReadableArray.class) {
                jsType = "Array";
            } else {
                jsType = "Map";
            }
            // customType is ignored here; React Native reports it, such as Color, in place of the
            // type derived from the parameter.
            props.put(prop.name(), jsType);
        }
        return props;
    }
}
