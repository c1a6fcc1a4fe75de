/*
 * Tells Gson how to write a fingerprint item. It logs the item's field status first, then writes
 * the item's value if it is enabled and its default value if not.
 */
package com.meituan.android.common.fingerprint.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.android.common.fingerprint.info.FieldMonitor;
import com.meituan.android.common.fingerprint.info.FingerItems;
import com.meituan.android.paladin.PaladinFacade;

import java.lang.reflect.Type;

/**
 *
 * 指纹项序列化类
 *
 */
public class FingerItemSerializer<T> implements JsonSerializer<FingerItems.FingerItem<T>> {

    static {
        PaladinFacade.recordId(-1385314503035075190L);
    }

    @Override
    public JsonElement serialize(FingerItems.FingerItem<T> fingerItem, Type type, JsonSerializationContext jsonSerializationContext) {

        // Runs on every serialization, so disabled items are monitored too, and serializing the
        // same item twice logs twice.
        FieldMonitor.reportFieldStatus(fingerItem);

        if (fingerItem.enabled){
            return jsonSerializationContext.serialize(fingerItem.value);
        }

        // Disabled items still produce JSON, using the default value so the field stays present.
        return jsonSerializationContext.serialize(fingerItem.defaultValue);
    }

}
