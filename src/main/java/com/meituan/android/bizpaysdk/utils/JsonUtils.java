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

/**
 * Lenient Gson helpers: a missing key or the wrong type returns a default instead of throwing.
 */
public final class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8943102881870347676L);
    }

    /**
     * When z is false the match is exact; when z is true it is a suffix match (str.endsWith).
     * Entries may be plain primitives or objects with a "path" member; any other entry becomes
     * null.
     */
    public static boolean matchesPath(JsonArray jsonArray, String str, boolean z) {
        Object[] objArr = {jsonArray, str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9707982)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9707982)).booleanValue();
        }
        if (TextUtils.isEmpty(str) || jsonArray == null || jsonArray.size() == 0) {
            return false;
        }
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonElement next = it.next();
            // Primitive entries are read as strings, so the number 29 matches the text "29".
            String string = next.isJsonPrimitive() ? getString(next, "") : next.isJsonObject() ? getString(getMember(next, "path"), null) : null;
            if (z) {
                // A null entry here, from an array, null element or object without a path, is skipped.
                if (string != null && str.endsWith(string)) {
                    return true;
                }
            } else if (str.equals(string)) {
                return true;
            }
        }
        return false;
    }

    // type codes: 1 string, 2 int, 3 boolean, 4 float, 5 long
    public static <T> T getTypedValue(JsonElement jsonElement, T t, int i) {
        Object[] objArr = {jsonElement, t, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10364685)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10364685);
        }
        try {
            if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                if (i == 1) {
                    return (T) jsonElement.getAsString();
                }
                if (i == 2) {
                    return (T) Integer.valueOf(jsonElement.getAsInt());
                }
                if (i == 3) {
                    return (T) Boolean.valueOf(jsonElement.getAsBoolean());
                }
                if (i == 4) {
                    return (T) Float.valueOf(jsonElement.getAsFloat());
                }
                if (i == 5) {
                    return (T) Long.valueOf(jsonElement.getAsLong());
                }
            }
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * Returns JsonNull instead of null for empty or unparsable input. A literal "null" string can
     * still parse to JsonNull or null.
     */
    public static JsonElement parseJson(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11161226)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11161226);
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                return GsonProvider.getGson().fromJson(str, JsonElement.class);
            }
            return JsonNull.INSTANCE;
        } catch (Throwable th) {
            return JsonNull.INSTANCE;
        }
    }

    /**
     * Returns the value for key str, or null when the element is not an object or has no such key.
     * The entry set is scanned linearly.
     */
    public static JsonElement getMember(JsonElement jsonElement, String str) {
        Object[] objArr = {jsonElement, str};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2785342)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2785342);
        }
        if (jsonElement == null) {
            return null;
        }
        if (jsonElement.isJsonObject()) {
            Iterator<Map.Entry<String, JsonElement>> it = jsonElement.getAsJsonObject().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> next = it.next();
                if (next.getKey().equals(str)) {
                    return next.getValue();
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Dispatches on the runtime class of the default. Only Boolean, Integer and String are
     * converted; other types return the default unchanged. A null default throws.
     */
    public static <T> T getValueAs(JsonElement jsonElement, T t) {
        Object[] objArr = {jsonElement, t};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5959368)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5959368);
        }
        if (t.getClass() == Boolean.class) {
            return (T) getBoolean(jsonElement, ((Boolean) t).booleanValue());
        }
        if (t.getClass() == Integer.class) {
            return (T) Integer.valueOf(getInt(jsonElement, ((Integer) t).intValue()));
        }
        if (t.getClass() == String.class) {
            return (T) getString(jsonElement, (String) t);
        }
        return t;
    }

    /**
     * Never returns null: a missing or non-array element yields a new empty array, which callers
     * rely on to call size() safely.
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
     * Each element is converted with the same default, so bad entries become copies of t and the
     * list keeps its length. A null array throws.
     */
    public static <T> List<T> mapToList(JsonArray jsonArray, T t) {
        Object[] objArr = {jsonArray, t};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8846180)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8846180);
        }
        ArrayList arrayList = new ArrayList();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            arrayList.add(getValueAs(it.next(), t));
        }
        return arrayList;
    }

    /**
     * Parse failures return null. An empty string can also give null, since Gson returns null for
     * empty input.
     */
    public static <T> T parseJsonAs(String str, Class<T> cls) {
        Object[] objArr = {str, cls};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8165241)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8165241);
        }
        try {
            return (T) GsonProvider.getGson().fromJson(str, (Class<Object>) cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseJsonType(String str, Type type) {
        Object[] objArr = {str, type};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15367690)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15367690);
        }
        try {
            return (T) GsonProvider.getGson().fromJson(str, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only an explicit boolean true enables the rule; a missing value or a non-boolean gives
     * false.
     */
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
        return getBoolean(getMember(jsonElement, "enabled"), false);
    }

    public static String getStringField(JsonElement jsonElement, String str) {
        Object[] objArr = {jsonElement, str};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3840874)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3840874);
        }
        return getString(getMember(jsonElement, str), "");
    }

    public static Boolean getBoolean(JsonElement jsonElement, boolean z) {
        Object[] objArr = {jsonElement, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12017464)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12017464);
        }
        return getTypedValue(jsonElement, Boolean.valueOf(z), 3);
    }

    public static int getInt(JsonElement jsonElement, int i) {
        Object[] objArr = {jsonElement, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2779032)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2779032)).intValue();
        }
        return getTypedValue(jsonElement, Integer.valueOf(i), 2).intValue();
    }

    public static String toJson(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 996419)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 996419);
        }
        try {
            return GsonProvider.getGson().toJson(obj);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getString(JsonElement jsonElement, String str) {
        Object[] objArr = {jsonElement, str};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 878162)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 878162);
        }
        return getTypedValue(jsonElement, str, 1);
    }

    public static class GsonProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Shared Gson instance, created once when this class is initialised.
         */
        public static class GsonSingleton {
            public static ChangeQuickRedirect changeQuickRedirect;
            public static final Gson GSON;

            static {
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
