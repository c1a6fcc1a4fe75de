/*
 * Loads a style JSON from assets into one shared instance and builds typed style beans from it.
 * The constructor fills styles, gson, iconFont and debug in that order, and getInstance creates
 * that instance on first use. getBean starts from a widget's "_" default section. It then layers
 * the sections of the requested class names in ascending _priority order, so later classes
 * overwrite fields that earlier ones set. getDefaultAlpha and getDisabledAlpha read a widget's "_"
 * and "disabled" alpha, returning fixed fallbacks when either is missing.
 */
package com.rentenia.android.ui.kldialog.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StylesAppParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; later calls reuse it whatever Context they pass.
     */
    public static StylesAppParser instance;
    /**
     * Parsed style JSON: top-level keys are widget names plus a "klui" entry that holds the
     * version. It stays null if reading or parsing the asset fails.
     */
    public JsonObject styles;
    public Gson gson;
    public Typeface iconFont;
    /**
     * Copied from the host app's BuildConfig.DEBUG; when true, getBean prints each resolved bean.
     */
    public boolean debug;

    static {
        PaladinFacade.recordId(-9178279252424938224L);
    }

    public StylesAppParser(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8627053)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8627053);
            return;
        }
        StringBuilder sb = new StringBuilder();
        try {
            InputStream open = context.getAssets()
                    .open(PaladinFacade.recordLoadedFile("klui/stylesApp.json"));
            InputStreamReader inputStreamReader = new InputStreamReader(open, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // Lines are appended without their line breaks, which the JSON parser does not need
            // between tokens.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            // The first step that throws skips every later assignment. For example, a missing font
            // file leaves iconFont null and debug false, while styles and gson are already set.
            styles = new JsonParser().parse(sb.toString()).getAsJsonObject();
            gson = new Gson();
            iconFont = Typeface.createFromAsset(context.getAssets(), "klui/iconFont.ttf");
            Class<?> appBuildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            Field debugField = appBuildConfig.getDeclaredField("DEBUG");
            // getBoolean on a static field ignores its object argument.
            debug = debugField.getBoolean(appBuildConfig);
        } catch (Exception e) {
            // The error is only printed, so getInstance still hands out this partly filled
            // instance; getBean returns null when styles or gson is unset.
            System.out.println(String.format("KLStylesAppParser ex:%s", e.getMessage()));
        }
    }

    /**
     * Synchronized on the class so that concurrent first calls create a single instance. The
     * Context of the first call decides which assets and BuildConfig are read.
     */
    public synchronized static StylesAppParser getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3005025)) {
            return (StylesAppParser) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3005025);
        }
        if (instance == null) {
            instance = new StylesAppParser(context);
        }
        return instance;
    }

    /**
     * compare key priority
     **/
    public static int comparePriority(JsonObject json, String key1, String key2) {
        Object[] objArr = {json, key1, key2};
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13913881)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13913881)).intValue();
        }
        // The result is negative when key1 has the lower _priority, so sorting with it puts lower
        // priorities first. Both keys must name objects that hold an integer _priority.
        return json.getAsJsonObject(key1).getAsJsonPrimitive("_priority").getAsInt() - json.getAsJsonObject(key2).getAsJsonPrimitive("_priority").getAsInt();
    }

    public float getDefaultAlpha(String widgetName) {
        Object[] objArr = {widgetName};
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6113813)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6113813)).floatValue();
        }
        // Returns 1.0 when styles, the widget section, its "_" section or its alpha is missing:
        // getAsJsonObject returns null for an absent key, and the next call throws into the catch.
        float alpha = 1.0f;
        try {
            JsonObject componentStyles = styles.getAsJsonObject(widgetName);
            JsonObject defaultStyle = componentStyles.getAsJsonObject("_");
            alpha = defaultStyle.getAsJsonPrimitive("alpha").getAsFloat();
        } catch (Exception e) {
            System.out.println(String.format("KLStylesAppParser#getDefaultAlpha ex:%s", e.getMessage()));
        }
        return alpha;
    }

    public float getDisabledAlpha(String widgetName) {
        Object[] objArr = {widgetName};
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1608429)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1608429)).floatValue();
        }
        // Returns the 0.5 fallback when the widget has no "disabled" section or that section has
        // no alpha.
        float alpha = 0.5f;
        try {
            JsonObject componentStyles = styles.getAsJsonObject(widgetName);
            JsonObject defaultStyle = componentStyles.getAsJsonObject("disabled");
            alpha = defaultStyle.getAsJsonPrimitive("alpha").getAsFloat();
        } catch (Exception e) {
            System.out.println(String.format("KLStylesAppParser#getDisabledAlpha ex:%s", e.getMessage()));
        }
        return alpha;
    }

    public final <T> void mergeJsonToBean(T bean, JsonObject json) {
        Object[] objArr = {bean, json};
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4201835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4201835);
            return;
        }
        Class<? extends Object> actualClass = bean.getClass();
        // Deserializing the whole json into a fresh instance of the bean's class lets Gson convert
        // each value to its field's type before copying.
        Object jsonBean = gson.fromJson(json, actualClass);
        Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // 只merge基本字段
            if (entry.getValue().isJsonPrimitive()) {
                try {
                    // getDeclaredField sees only fields declared on the bean's own class. A key
                    // with no such field throws here; the error is printed and the loop moves to
                    // the next key.
                    Field declaredField = actualClass.getDeclaredField(entry.getKey());
                    // setAccessible is never called, so a non-public field throws
                    // IllegalAccessException here, and that key is printed and skipped.
                    Object data = declaredField.get(jsonBean);
                    declaredField.set(bean, data);
                } catch (Exception e) {
                    System.out.println(String.format("KLStylesAppParser#mergeJsonToBean ex:%s", e.getMessage()));
                }
            }
        }
    }

    /*
     * merge style object context
     * clazz: widget bean class
     * pClass: '|' delimited class names
     */
    public <T> T getBean(Class<T> clazz, String pClass) {
        Object[] objArr = {clazz, pClass};
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16374166)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16374166);
        }
        // Null means the constructor failed before styles and gson were both set.
        if (styles == null || gson == null) {
            return null;
        }

        String widgetName = clazz.getAnnotation(KLWidgetName.class).name();
        // The widget's section and its "_" entry must exist in styles, because the bean is built
        // from that default section.
        JsonObject componentStyles = styles.getAsJsonObject(widgetName);
        JsonObject defaultStyle = componentStyles.getAsJsonObject("_");
        T bean = gson.fromJson(defaultStyle, clazz);

        if (!TextUtils.isEmpty(pClass)) {
            // 去掉空格
            pClass = pClass.replace(" ", "");
            // 解析普通类
            String[] classes = pClass.split("\\|");

            List<String> priority = new ArrayList<String>();
            //取出有style的key
            for(String key:classes){
                if(componentStyles.has(key)){
                    priority.add(key);
                }
            }
            //按优先级排序
            Collections.sort(priority, (o1, o2) -> comparePriority(componentStyles, o1, o2));
            //merge styles in order of priority
            for(int i=0;i < priority.size();i++){
                JsonObject classStyles = componentStyles.getAsJsonObject(priority.get(i));
                mergeJsonToBean(bean, classStyles);
                JsonObject subClassStyles = classStyles.getAsJsonObject("_");
                if (subClassStyles != null) {
                    mergeJsonToBean(bean, subClassStyles);
                }
                // For each class, the loop checks its section for objects named after classes
                // earlier in the sorted order and merges each one it finds.
                for(int j=0;j < i;j++){
                    JsonObject higherClassStyles = classStyles.getAsJsonObject(priority.get(j));
                    if (higherClassStyles != null) {
                        mergeJsonToBean(bean, higherClassStyles);
                    }
                }
            }

        }

        // The debug line calls getVersion, which reads styles.klui.version.
        if (debug) {
            System.out.println(">>>>>> dp_version=" + getVersion() + ", pClass=" + pClass + ", " + bean.toString());
        }

        return bean;
    }

    public String getVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StylesAppParser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16377585)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16377585);
        }
        // Requires a "klui" object holding a string "version" in the style JSON.
        return styles.getAsJsonObject("klui").getAsJsonPrimitive("version").getAsString();
    }

}
