/*
 * Converts MonitorConfig commands to and from JSON with Gson, picking the concrete subclass: on
 * write by instanceof checks on the object, on read by comparing the commandId string with
 * Constants. Most subclasses go through the context handed in by the calling adapter, the rest
 * through a plain Gson from createGson. serialize and deserialize only forward to the deprecated
 * methods.
 */
package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.meituan.android.common.sniffer.bean.Constants;
import com.meituan.android.common.sniffer.bean.MonitorConfig.Command;
import com.meituan.android.common.sniffer.bean.MonitorConfig.CustomCommand;
import com.meituan.android.common.sniffer.bean.MonitorConfig.EndCommand;
import com.meituan.android.common.sniffer.bean.MonitorConfig.ForwardCommand;
import com.meituan.android.common.sniffer.bean.MonitorConfig.HttpCommand;
import com.meituan.android.common.sniffer.bean.MonitorConfig.NormalCommand;
import com.meituan.android.common.sniffer.bean.MonitorConfig.StartCommand;
import com.meituan.android.common.sniffer.bean.MonitorConfig.ViewCommand;

@Deprecated
public class MonitorConfigGson {

    @Deprecated
    public static Gson createGson() {
        // No type adapters are registered here, so this Gson writes by reflection; it keeps NaN
        // and infinities instead of throwing and leaves HTML characters unescaped.
        return new GsonBuilder().serializeSpecialFloatingPointValues()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization()
                .create();
    }

    @Deprecated
    public static JsonElement serializeCommand(Command src, JsonSerializationContext context, Gson g) {
        // The first matching instanceof wins, so if one of these classes extends another, the
        // subclass must be tested before its parent.
        if (src instanceof ViewCommand) {
            return context.serialize(src, ViewCommand.class);
        }
        if (src instanceof StartCommand) {
            return context.serialize(src, StartCommand.class);
        }
        if (src instanceof EndCommand) {
            return context.serialize(src, EndCommand.class);
        }
        if (src instanceof ForwardCommand) {
            return context.serialize(src, ForwardCommand.class);
        }
        if (src instanceof CustomCommand) {
            return context.serialize(src, CustomCommand.class);
        }

        if (src instanceof HttpCommand) {
            return context.serialize(src, HttpCommand.class);
        }
        // A command matching none of the checks is written by reflection on its runtime class.
        return g.toJsonTree(src);
    }

    @Deprecated
    public static Command deserializeCommand(JsonElement json, JsonDeserializationContext context, Gson g) {
        try {
            // A commandId that is not a JSON primitive makes getAsString throw, which the catch
            // below turns into the empty fallback.
            if (json.isJsonObject() && json.getAsJsonObject().has("commandId")) {
                String commandId = json.getAsJsonObject().get("commandId").getAsString();
                if (Constants.COMMAND_ID_FORWARD.equals(commandId)) {
                    return context.deserialize(json, ForwardCommand.class);
                }
                if (Constants.COMMAND_ID_END.equals(commandId)) {
                    return context.deserialize(json, EndCommand.class);
                }
                if (Constants.COMMAND_ID_START.equals(commandId)) {
                    return context.deserialize(json, StartCommand.class);
                }
                if (Constants.COMMAND_ID_VIEW.equals(commandId)) {
                    return context.deserialize(json, ViewCommand.class);
                }
                if (Constants.COMMAND_ID_HTTP.equals(commandId)) {
                    return context.deserialize(json, HttpCommand.class);
                }
                if (Constants.COMMAND_ID_THROW.equals(commandId)) {
                    // Only the base Command's fields are read for this id.
                    return g.fromJson(json, Command.class);
                }
                if (Constants.COMMAND_ID_NORMAL.equals(commandId)) {
                    // Normal and custom ids are parsed by the plain Gson rather than the context,
                    // although custom commands are written through the context.
                    return (NormalCommand) g.fromJson(json, NormalCommand.class);
                }
                if (Constants.COMMAND_ID_CUSTOM.equals(commandId)) {
                    return (CustomCommand) g.fromJson(json, CustomCommand.class);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Non-object JSON, a missing or unknown commandId and any parse failure all give a new
        // empty Command, never null.
        return new Command();
    }

    public static JsonElement serialize(Command src, JsonSerializationContext context, Gson g) {
        return serializeCommand(src, context, g);
    }

    public static Command deserialize(JsonElement json, JsonDeserializationContext context, Gson g) {
        return deserializeCommand(json, context, g);
    }

}
