/*
 * Gson deserializer for Command that builds a plain Gson on its first call and delegates to
 * MonitorConfigGson, which chooses the subclass from commandId and falls back to an empty Command
 * when nothing matches.
 */
package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.meituan.android.common.sniffer.bean.MonitorConfig.Command;

import java.lang.reflect.Type;

final class GsonUtil$2 implements JsonDeserializer<Command> {

    public Gson gson;

    public GsonUtil$2() {
    }

    @Override
    public Command deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (gson == null) {
            gson = MonitorConfigGson.createGson();
        }
        return MonitorConfigGson.deserialize(json, context, gson);
    }
}
