/*
 * Gson serializer for Command that builds a plain Gson on its first call, keeps it in the gson
 * field, and delegates to MonitorConfigGson to pick the output by the command's subclass.
 */
package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.android.common.sniffer.bean.MonitorConfig.Command;

import java.lang.reflect.Type;

final class GsonUtil$1 implements JsonSerializer<Command> {

    public Gson gson;

    public GsonUtil$1() {
    }

    @Override
    public JsonElement serialize(Command src, Type type, JsonSerializationContext context) {
        if (gson == null) {
            gson = MonitorConfigGson.createGson();
        }
        return MonitorConfigGson.serialize(src, context, gson);
    }
}
