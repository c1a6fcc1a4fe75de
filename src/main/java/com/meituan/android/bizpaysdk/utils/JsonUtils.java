/*
 * Gson helpers that read values out of parsed JSON with caller-supplied defaults instead of
 * throwing. The typed readers getString, getInt, getBoolean, getValueAs and mapToList all end in
 * getTypedValue, which converts only JSON primitives. getMember and toJsonArray navigate and
 * coerce structure. The parse and serialize calls share one Gson instance from GsonProvider and
 * return JsonNull, null or "" on failure. matchesPath checks a string against a list of primitives
 * or of objects with a "path" member.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8943102881870347676L);
    }

    /**
     * When suffixMatch is false the match is exact; when suffixMatch is true it is a suffix match (path.endsWith).
     * Entries may be plain primitives or objects with a "path" member; any other entry becomes
     * null.
     */
    public static boolean matchesPath(JsonArray jsonArray, String path, boolean suffixMatch) {
        Object[] objArr = {jsonArray, path, new Byte(suffixMatch ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9707982)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9707982)).booleanValue();
        }
        // A null or empty path, or a null or empty array, gives false without scanning.
        if (TextUtils.isEmpty(path) || jsonArray == null || jsonArray.size() == 0) {
            return false;
        }
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonElement next = it.next();
            // A primitive entry uses its string form, so the number 29 compares as "29". An object
            // uses the string form of its "path" member, which is null when that member is missing
            // or not a primitive. Any other entry, including a JSON null, yields null.
            String string = next.isJsonPrimitive() ? getString(next, "") : next.isJsonObject() ? getString(getMember(next, "path"), null) : null;
            if (suffixMatch) {
                // A null entry here, from an array, null element or object without a path, is skipped.
                if (string != null && path.endsWith(string)) {
                    return true;
                }
            } else if (path.equals(string)) {
                return true;
            }
        }
        return false;
    }

    // type codes: 1 string, 2 int, 3 boolean, 4 float, 5 long
    public static <T> T getTypedValue(JsonElement jsonElement, T defaultValue, int typeCode) {
        Object[] objArr = {jsonElement, defaultValue, new Integer(typeCode)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10364685)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10364685);
        }
        try {
            if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                if (typeCode == 1) {
                    // Gson converts across primitive kinds, so a number primitive read with code 1
                    // comes back as its text, and a string "12" read with code 2 parses to 12.
                    return (T) jsonElement.getAsString();
                }
                if (typeCode == 2) {
                    // A non-integer string such as "abc" throws NumberFormatException, which the
                    // catch below turns into the default.
                    return (T) Integer.valueOf(jsonElement.getAsInt());
                }
                if (typeCode == 3) {
                    return (T) Boolean.valueOf(jsonElement.getAsBoolean());
                }
                if (typeCode == 4) {
                    return (T) Float.valueOf(jsonElement.getAsFloat());
                }
                if (typeCode == 5) {
                    return (T) Long.valueOf(jsonElement.getAsLong());
                }
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Null or empty input and malformed JSON both give JsonNull.INSTANCE rather than throwing, so
     * callers can pass the result straight to getMember, which returns null for it.
     */
    public static JsonElement parseJson(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11161226)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11161226);
        }
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonProvider.getGson().fromJson(json, JsonElement.class);
            }
            return JsonNull.INSTANCE;
        } catch (Throwable ignored) {
            return JsonNull.INSTANCE;
        }
    }

    /**
     * Returns the value for key, or null when the element is not an object or has no such key.
     * The entry set is scanned linearly.
     */
    public static JsonElement getMember(JsonElement jsonElement, String key) {
        Object[] objArr = {jsonElement, key};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2785342)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2785342);
        }
        if (jsonElement == null) {
            return null;
        }
        if (jsonElement.isJsonObject()) {
            // Keys are compared with equals, so the match is case-sensitive and a null key matches
            // nothing.
            Iterator<Map.Entry<String, JsonElement>> it = jsonElement.getAsJsonObject().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> next = it.next();
                if (next.getKey().equals(key)) {
                    return next.getValue();
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Chooses the reader from the runtime class of defaultValue, which therefore must not be null.
     * Only Boolean, Integer and String are handled; any other type, such as a Long default, is
     * returned unchanged whatever the element holds.
     */
    public static <T> T getValueAs(JsonElement jsonElement, T defaultValue) {
        Object[] objArr = {jsonElement, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5959368)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5959368);
        }
        if (defaultValue.getClass() == Boolean.class) {
            return (T) getBoolean(jsonElement, ((Boolean) defaultValue).booleanValue());
        }
        if (defaultValue.getClass() == Integer.class) {
            return (T) Integer.valueOf(getInt(jsonElement, ((Integer) defaultValue).intValue()));
        }
        if (defaultValue.getClass() == String.class) {
            return (T) getString(jsonElement, (String) defaultValue);
        }
        return defaultValue;
    }

    /**
     * Never returns null: a null or non-array element gives a new empty array, which lets callers
     * call size() or iterate without checks.
     */
    public static JsonArray toJsonArray(JsonElement jsonElement) {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15650786)) {
            return (JsonArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15650786);
        }
        if (jsonElement != null && jsonElement.isJsonArray()) {
            return jsonElement.getAsJsonArray();
        }
        return new JsonArray();
    }

    /**
     * Each element is converted with the same default, so bad entries become copies of defaultValue and the
     * list keeps its length. A null array throws.
     */
    public static <T> List<T> mapToList(JsonArray jsonArray, T defaultValue) {
        Object[] objArr = {jsonArray, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8846180)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8846180);
        }
        ArrayList arrayList = new ArrayList();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            // Example: ["a", 3, {}] with default "" gives ["a", "3", ""], since the number is read
            // as text and the object is not a primitive.
            arrayList.add(getValueAs(it.next(), defaultValue));
        }
        return arrayList;
    }

    /**
     * Any exception Gson throws, such as on malformed input or a type mismatch, gives null.
     */
    public static <T> T parseJsonAs(String json, Class<T> cls) {
        Object[] objArr = {json, cls};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8165241)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8165241);
        }
        try {
            return (T) GsonProvider.getGson().fromJson(json, (Class<Object>) cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as parseJsonAs but takes a Type, so generic targets such as a parameterized list type
     * can be read.
     */
    public static <T> T parseJsonType(String json, Type type) {
        Object[] objArr = {json, type};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15367690)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15367690);
        }
        try {
            return (T) GsonProvider.getGson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** A parsed payload counts as valid when it is a JSON object. */
    public static boolean isValid(JsonElement jsonElement) {
        return jsonElement != null && jsonElement.isJsonObject();
    }

    public static boolean isEnabled(JsonElement jsonElement) {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6571623)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6571623)).booleanValue();
        }
        // True for a boolean true primitive and, through Gson's string parsing, for the string
        // "true"; an absent, null or non-primitive "enabled" gives false.
        return getBoolean(getMember(jsonElement, "enabled"), false);
    }

    public static String getStringField(JsonElement jsonElement, String key) {
        Object[] objArr = {jsonElement, key};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3840874)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3840874);
        }
        // Missing or non-primitive members give "" rather than null.
        return getString(getMember(jsonElement, key), "");
    }

    public static Boolean getBoolean(JsonElement jsonElement, boolean defaultValue) {
        Object[] objArr = {jsonElement, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12017464)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12017464);
        }
        return getTypedValue(jsonElement, Boolean.valueOf(defaultValue), 3);
    }

    public static int getInt(JsonElement jsonElement, int defaultValue) {
        Object[] objArr = {jsonElement, new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2779032)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2779032)).intValue();
        }
        // The default is boxed before the call, and getTypedValue returns either an Integer or
        // that default, so intValue() never meets a null; a number primitive 5.7 comes back from
        // Gson as 5.
        return getTypedValue(jsonElement, Integer.valueOf(defaultValue), 2).intValue();
    }

    public static String toJson(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 996419)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 996419);
        }
        try {
            return GsonProvider.getGson().toJson(object);
        } catch (Exception e) {
            // Any serialization exception gives "" instead of propagating.
            return "";
        }
    }

    public static String getString(JsonElement jsonElement, String defaultValue) {
        Object[] objArr = {jsonElement, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 878162)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 878162);
        }
        return getTypedValue(jsonElement, defaultValue, 1);
    }

    /**
     * Holds the single Gson used for all parsing and serializing in this class.
     */
    public static class GsonProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static class GsonSingleton {
            public static ChangeQuickRedirect changeQuickRedirect;
            public static final Gson GSON;

            static {
                // The Gson is built when GsonSingleton is first initialized. The JVM does this
                // once, under its class-initialization lock, so concurrent first calls to getGson
                // get the same instance.
                GSON = new Gson();
            }

            public static Gson getInstance() {
                return GSON;
            }
        }

        public static Gson getGson() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = GsonProvider.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6812588) ? (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6812588) : GsonSingleton.getInstance();
        }
    }
}
