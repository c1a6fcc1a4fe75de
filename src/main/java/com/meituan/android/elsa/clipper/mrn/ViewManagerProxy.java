/*
 * Turns annotated public methods of a ViewManager into numbered commands and runs them by
 * reflection when the bridge sends a command id. initialize must run before getCommands or
 * dispatchCommand; until then the map and list are empty and every id is rejected. initEvents must
 * run before getName, which returns null otherwise. Commands run on the calling thread unless the
 * method also carries EdfuMRNWorkThread, in which case they go to the Jarvis executor. Exceptions
 * inside commands are logged and never rethrown.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 收集ViewManager中@EdfuMRNFunction标注的方法作为命令，按命令id分发；提供组件名和事件表
 */
public class ViewManagerProxy {
    private static final String TAG = "ViewManagerProxy";

    private final Class<?> viewClass;
    private final ViewManager<?, ?> manager;
    /**
     * Maps each command name to its index in methods; initialize fills both together so they stay
     * in step.
     */
    private final Map<String, Integer> commands = new HashMap<>();
    private final List<Method> methods = new ArrayList<>();
    private String name;

    public ViewManagerProxy(Class<?> viewClass, ViewManager<?, ?> manager) {
        this.viewClass = viewClass;
        this.manager = manager;
    }

    /** 按命令名排序编号，id即methods下标 */
    public void initialize() {
        TreeMap<String, Method> sorted = new TreeMap<>();
        // getMethods returns only public methods, including inherited ones, so an annotated
        // non-public method never becomes a command.
        for (Method method : manager.getClass().getMethods()) {
            EdfuMRNFunction function = method.getAnnotation(EdfuMRNFunction.class);
            if (function != null) {
                // An empty annotation value falls back to the method name; if two methods end up
                // with the same name, only the one put last is kept.
                sorted.put(function.value().isEmpty() ? method.getName() : function.value(), method);
            }
        }
        // Ids follow the alphabetical order of the names, e.g. pause, play, stop become 0, 1, 2,
        // whatever order reflection listed them in.
        for (Map.Entry<String, Method> entry : sorted.entrySet()) {
            commands.put(entry.getKey(), methods.size());
            methods.add(entry.getValue());
        }
    }

    /** 组件名取自ViewManager的@ReactModule，缺省为View类名 */
    public void initEvents() {
        ReactModule module = manager.getClass().getAnnotation(ReactModule.class);
        name = module != null ? module.name() : viewClass.getSimpleName();
    }

    public void dispatchCommand(final View root, int commandId, final ReadableArray args) {
        // Ids outside the list are logged and ignored rather than thrown.
        if (commandId < 0 || commandId >= methods.size()) {
            LogUtils2.warn(TAG, "unknown command: " + commandId);
            return;
        }
        final Method method = methods.get(commandId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // A one-parameter method gets only the view; otherwise the second parameter is
                    // filled from args, and a method with more parameters fails in invoke and is
                    // logged.
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(manager, root);
                    } else {
                        method.invoke(manager, root, argument(method.getParameterTypes()[1], args));
                    }
                } catch (Exception e) {
                    // Reflection wraps a command's own exception in InvocationTargetException, so
                    // that wrapper is what gets logged here.
                    LogUtils2.error(TAG, "command " + method.getName() + " failed: " + e);
                }
            }
        };
        if (method.getAnnotation(EdfuMRNWorkThread.class) != null) {
            // Work-thread commands run asynchronously: dispatchCommand returns before they finish,
            // and their errors only reach the log.
            Jarvis.obtainExecutor().execute(task);
        } else {
            task.run();
        }
    }

    /** 参数是args的第一项；第一项不是Map/Array时，数组形参取args本身 */
    private static Object argument(Class<?> type, ReadableArray args) {
        // Null or empty args give null, so a primitive second parameter makes invoke fail, and
        // that failure is logged.
        if (args == null || args.size() == 0) {
            return null;
        }
        ReadableType first = args.getType(0);
        // For args [{a:1}], a ReadableMap parameter receives the map itself; any other parameter
        // type receives the whole args array.
        if (first == ReadableType.Map) {
            return type.isAssignableFrom(com.facebook.react.bridge.ReadableMap.class) ? args.getMap(0) : args;
        }
        if (first == ReadableType.Array) {
            return args.getArray(0);
        }
        // When the first item is a scalar, the whole array is passed: args [3, true] reaches the
        // parameter unchanged.
        return args;
    }

    public Map<String, Integer> getCommands() {
        return commands;
    }

    public Map<String, Object> getEventTypes(String[] callbackFunctions) {
        // Each callback name registers under itself, e.g. onRecordComplete maps to
        // {registrationName: onRecordComplete}; null input gives an empty map.
        Map<String, Object> events = MapBuilder.newHashMap();
        if (callbackFunctions != null) {
            for (String event : callbackFunctions) {
                events.put(event, MapBuilder.of("registrationName", event));
            }
        }
        return events;
    }

    public String getName() {
        return name;
    }
}
