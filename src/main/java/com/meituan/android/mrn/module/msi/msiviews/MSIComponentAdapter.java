/*
 * Bridges MSI component configurations into React Native view manager names and prop type
 * declarations. createComponentConstants reads the MSI component configs and keeps only names on
 * the knownComponents allow-list. It renames each one from an MSI prefix to an MRN prefix and
 * fills two shared static caches: the set of converted names, and a map from converted name to
 * prop-type map. The getters run that build lazily when their cache is empty. The view manager
 * uses the name conversions and the page id lookup when it talks to MSI.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.msi.api.MsiComponents;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class MSIComponentAdapter {


    /**
     * Allow-list of MSI component names; a config entry not listed here is skipped and gets no
     * view manager or native props.
     */
    public static final Set<String> knownComponents = new HashSet<>(Arrays.asList(
            "MSICamera",
            "MSIVideo",
            "MSIEffectVideo",
            "MSIMap",
            "MSIRecommend",
            "MSINestedPageView",
            "MSIMLiveCard"
    ));
    /**
     * Holds MRN-prefixed names, e.g. MSIMap is stored as MRNMap; a copy-on-write set, so it can be
     * iterated while entries are being added.
     */
    public static final Set<String> adaptedComponents = new CopyOnWriteArraySet<>();
    /**
     * Maps an MRN-prefixed component name to its prop-name to React-type map; it is a raw type, so
     * callers cast on lookup.
     */
    public static final ConcurrentHashMap componentNativeProps = new ConcurrentHashMap<>();


    /**
     * Only a leading MSI prefix is replaced: MSIVideo gives MRNVideo, while Video comes back
     * unchanged. Null or empty input logs an error and returns null.
     */
    public static String convertToMRNName(String name) {

        if (TextUtils.isEmpty(name)) {
            FLog.e("[MRNMSIAdapter@componentNameToMRN]", "组件名字不能为空!");
            return null;
        }
        if (name.startsWith("MSI")) {
            return name.replaceFirst("MSI", "MRN");
        }

        return name;
    }

    /**
     * Inverse of convertToMRNName: MRNCamera gives MSICamera, other names pass through, and empty
     * input returns null.
     */
    public static String convertToMSIName(String name) {
        if (TextUtils.isEmpty(name)) {
            FLog.e("[MRNMSIAdapter@componentNameToMRN]", "组件名字不能为空!");
            return null;
        }
        if (name.startsWith("MRN")) {
            return name.replaceFirst("MRN", "MSI");
        }

        return name;
    }


    /**
     * The returned map is keyed by the original MSI name, not the converted one. A component whose
     * config has no NativeProps still appears, with an empty map.
     */
    public static Map createComponentConstants() {
        Map constants = new HashMap();
        JSONObject jsonConstants = MsiComponents.getComponentConfigs();
        try {
            Iterator<String> iterableKeys = jsonConstants.keys();
            Map<String, Object> componentConstants;
            while (iterableKeys.hasNext()) {
                String name = iterableKeys.next();
                String convertedName = convertToMRNName(name);
                if (knownComponents.contains(name)) {
                    FLog.i("[MRNMSIAdapter@createMSIComponentConstants]",
                            String.format("this component(%s) has been adapted, will convert to %s", name, convertedName));
                    // The name counts as adapted even if its NativeProps are missing or a later
                    // step throws.
                    adaptedComponents.add(convertedName);
                } else {
                    FLog.i("[MRNMSIAdapter@createMSIComponentConstants]",
                            String.format("this component(%s) hasn't been adapted!", name));
                    continue;
                }
                JSONObject item = jsonConstants.getJSONObject(name);
                componentConstants = new HashMap<>();
                JSONObject props = item.optJSONObject("NativeProps");
                if (props != null) {
                    Iterator<String> propKeys = props.keys();
                    Map propsMap = new HashMap<String, String>();
                    while (propKeys.hasNext()) {
                        String key = propKeys.next();
                        // Each declared Java type name becomes a React prop type, e.g.
                        // backgroundColor declared as int becomes Color.
                        propsMap.put(key, mapPropType(key, props.optString(key)));
                    }
                    componentConstants.put("NativeProps", propsMap);
                    componentNativeProps.put(convertedName, propsMap);
                }
                constants.put(name, componentConstants);
            }
        } catch (Throwable e) {
            FLog.e("[MRNMSIAdapter@createMSIComponentConstants]", "createMSIComponentConstants error", e);
        }

        return constants;
    }

    /**
     * int and Integer props whose name ends in Color become Color, and the other numeric types
     * become number. List becomes Array, while Map, HashMap and JSONObject become Map. Any other
     * name, e.g. long, falls back to String. typeName must be non-null.
     */
    public static String mapPropType(String prop, String typeName) {

        if (typeName.equals(boolean.class.getSimpleName())) {
            return "boolean";
        }

        if (typeName.equals(int.class.getSimpleName())) {
            if (prop.endsWith("Color")) {
                return "Color";
            }
            return "number";
        }

        if (typeName.equals(float.class.getSimpleName())) {
            return "number";
        }

        if (typeName.equals(double.class.getSimpleName())) {
            return "number";
        }

        if (typeName.equals(String.class.getSimpleName())) {
            return "String";
        }

        if (typeName.equals(Boolean.class.getSimpleName())) {
            return "boolean";
        }

        if (typeName.equals(Integer.class.getSimpleName())) {
            if (prop.endsWith("Color")) {
                return "Color";
            }
            return "number";
        }

        if (typeName.equals(List.class.getSimpleName())) {
            return "Array";
        }

        if (typeName.equals(Map.class.getSimpleName()) || typeName.equals(HashMap.class.getSimpleName())) {
            return "Map";
        }

        if (typeName.equals(JSONObject.class.getSimpleName())) {
            return "Map";
        }

        return "String";
    }


    /**
     * Builds the caches on first use and returns the live shared set, not a copy.
     */
    public static Set<String> getConvertedComponents() {
        synchronized (adaptedComponents) {
            if (adaptedComponents.isEmpty()) {
                createComponentConstants();
            }
            return adaptedComponents;
        }

    }

    /**
     * Returns null for a name with no cached props, e.g. an adapted component whose config had no
     * NativeProps.
     */
    public static Map getComponentNativeProps(String componentName) {
        synchronized (componentNativeProps) {
            if (componentNativeProps.isEmpty()) {
                createComponentConstants();
            }
        }
        return (Map) componentNativeProps.get(componentName);
    }

    /**
     * The page id is the root view tag of the hosting React page; the result is -1 when the
     * context is not a ThemedReactContext or has no root view.
     */
    public static int getPageId(Context context) {
        if (!(context instanceof ThemedReactContext)) {
            FLog.e("[MRNMSIAdapter@getPageId]", "view context is not ReactContext: " + context);
            return -1;
        }

        final ThemedReactContext reactContext = (ThemedReactContext) context;
        int pageId = -1;
        if (reactContext.getReactRootView() != null) {
            pageId = reactContext.getReactRootView().getRootViewTag();
        }
        return pageId;
    }


}
