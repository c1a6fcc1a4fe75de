/*
 * Parses any JSON value into a Gson JsonElement tree and writes such a tree back, using Gson's
 * built-in JSON_ELEMENT adapter. read parses first and then hands the tree to fromElement.
 * fromElement narrows it to JsonObject, JsonArray or JsonPrimitive when the target type asks for
 * one. Each method first lets PatchProxy take over the call.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.ConversionException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonElementConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new JsonElementConverter();

    @SuppressWarnings("unchecked")
    public <T> T fromElement(Type type, JsonElement element) throws IOException, ConversionException {
        Object[] objects = {type, element};
        ChangeQuickRedirect changeQuickRedirect = JsonElementConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 15569960)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 15569960);
        }

        // JSON null arrives as a JsonNull element and becomes Java null here, whatever the target
        // type.
        if (element.isJsonNull()) {
            return null;
        } else if (JsonObject.class == type) {
            return (T) element.getAsJsonObject();
        } else if (JsonArray.class == type) {
            return (T) element.getAsJsonArray();
        } else if (JsonPrimitive.class == type) {
            return (T) element.getAsJsonPrimitive();
        }
        // Any other target, including JsonElement itself, receives the element unchanged.
        return (T) element;
    }

    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException, ConversionException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = JsonElementConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 12315226)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 12315226);
        }

        // The adapter consumes the whole value, nested arrays and objects included, so the reader
        // ends just past it.
        return fromElement(type, TypeAdapters.JSON_ELEMENT.read(reader));
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException, ConversionException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = JsonElementConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 9600973)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 9600973);
            return;
        }

        // The adapter writes both a null reference and a JsonNull as JSON null.
        TypeAdapters.JSON_ELEMENT.write(writer, (JsonElement) value);
    }

}
