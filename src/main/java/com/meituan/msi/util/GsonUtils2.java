/*
 * Serializes and deserializes bridge data with one shared Gson, and turns a request's JSON
 * arguments into its bean type. parse deserializes first and then walks the bean by reflection,
 * applying each field's @MsiParamChecker rule through checkField and descending into nested
 * @MsiSupport beans. The first broken rule becomes the error message of the ParseResult, and a
 * deserialization failure is reported the same way. Callers read isValid before they use param.
 */
package com.meituan.msi.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

/** Gson of the bridge, and parsing of request arguments with the @MsiParamChecker rules. */
public class GsonUtils2 {
    /**
     * One Gson instance is shared by every caller; Gson holds no per-call state, so concurrent use
     * is fine.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static JsonElement toJsonTree(Object object) {
        // A value that is already a JSON tree is returned as it is, not serialized again.
        if (object instanceof JsonElement) {
            return (JsonElement) object;
        }
        return GSON.toJsonTree(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        try {
            // Any runtime failure, such as malformed JSON, yields null, so callers must handle
            // null as well as a missing value.
            return (T) GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Parsed arguments of one request: the bean, or why it is invalid. */
    public static class ParseResult<T> {
        /**
         * Stays null when the request type is null or Void, or when parsing failed.
         */
        public T param;
        /**
         * Starts true, and only parse sets it to false.
         */
        public boolean valid = true;
        public String errorMessage;

        public boolean isValid() {
            return valid;
        }
    }

    /** Parses args into the request type and checks the bean's @MsiParamChecker rules; a missing args object counts as {}. */
    @SuppressWarnings("unchecked")
    public static <T> ParseResult<T> parse(JsonElement args, Type requestType) {
        ParseResult<T> result = new ParseResult<>();
        // With no request type there is nothing to parse, so the result is valid and its param is
        // null.
        if (requestType == null || requestType == Void.class) {
            return result;
        }
        try {
            // A missing or JSON-null args value is treated as {}, so the bean gets its default
            // field values and required rules still report missing fields.
            JsonElement source = (args == null || args.isJsonNull()) ? new JsonObject() : args;
            result.param = (T) GSON.fromJson(source, requestType);
        } catch (RuntimeException e) {
            result.valid = false;
            // The exception message is attached, and the rule checks are skipped because no bean
            // exists.
            result.errorMessage = "params parse error: " + e.getMessage();
            return result;
        }
        // The rules run only on a bean that parsed successfully.
        String error = check(result.param, 0);
        if (error != null) {
            result.valid = false;
            result.errorMessage = error;
        }
        return result;
    }

    /** First rule broken in the bean (and nested @MsiSupport beans), or null. */
    private static String check(Object bean, int depth) {
        // Recursion stops beyond depth 8, which bounds the work on deeply nested or
        // self-referencing beans.
        if (bean == null || depth > 8) {
            return null;
        }
        // Walks the superclass chain so that inherited fields are checked too, stopping before
        // Object.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are not request data.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value;
                try {
                    // Private fields can only be read after setAccessible is called.
                    field.setAccessible(true);
                    value = field.get(bean);
                } catch (Exception e) {
                    // A field that cannot be read is skipped rather than failing the whole check.
                    continue;
                }
                MsiParamChecker checker = field.getAnnotation(MsiParamChecker.class);
                if (checker != null) {
                    String error = checkField(field.getName(), value, checker);
                    if (error != null) {
                        return error;
                    }
                }
                // Only values whose class carries @MsiSupport are searched for nested rules; plain
                // strings, numbers and collections are not.
                if (value != null && value.getClass().isAnnotationPresent(MsiSupport.class)) {
                    String error = check(value, depth + 1);
                    if (error != null) {
                        return error;
                    }
                }
            }
        }
        return null;
    }

    private static String checkField(String name, Object value, MsiParamChecker checker) {
        // A null value only fails when the field is required; otherwise the remaining rules do not
        // apply to it.
        if (value == null) {
            return checker.required() ? name + " is required" : null;
        }
        // For a required field, an empty string counts as missing.
        if (checker.required() && value instanceof String && ((String) value).isEmpty()) {
            return name + " is required";
        }
        // For a required field, an empty collection or map counts as missing as well.
        if (checker.required() && ((value instanceof Collection && ((Collection<?>) value).isEmpty())
                || (value instanceof Map && ((Map<?, ?>) value).isEmpty()))) {
            return name + " is required";
        }
        if (checker.in().length > 0) {
            // Whole numbers are compared without a fraction, so 2.0 is matched as "2" and 2.5 as
            // "2.5"; every other value is compared through String.valueOf.
            String text = value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())
                    ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
            boolean found = false;
            for (String allowed : checker.in()) {
                if (allowed.equals(text)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return name + " must be one of " + java.util.Arrays.toString(checker.in());
            }
        }
        // Both bounds are inclusive and compared as doubles, so with min 0 and max 10 the value 10
        // passes and 10.5 fails.
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d < checker.min()) {
                return name + " must be >= " + checker.min();
            }
            if (d > checker.max()) {
                return name + " must be <= " + checker.max();
            }
        }
        // Each non-null item must be an instance of genericClass; null items are skipped, and the
        // default Object turns the check off.
        if (checker.genericClass() != Object.class && value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item != null && !checker.genericClass().isInstance(item)) {
                    return name + " items must be " + checker.genericClass().getSimpleName();
                }
            }
        }
        return null;
    }
}
