/*
 * Maps command names from JavaScript to integer ids and routes an incoming id to the matching
 * handler method, so the ids in getCommandMap must stay equal to the case labels in
 * dispatchCommand.
 */
package com.meituan.elsa.mrn.view;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class ElsaViewCommands {

    public interface CommandHandler<T> {

        void elsaConfig(T root, ReadableMap map);

        void loadElsaResource(T root);

        void setImagePath(T root, String path);

        void setImageURL(T root, String path);

        void startRender(T root);

        void stopRender(T root);

        void destroy(T root);
    }

    /**
     * A new map is built on each call, with ids running from 0 to 6.
     */
    public static Map<String, Integer> getCommandMap() {
        Map<String, Integer> commandMap = MapBuilder.newHashMap();
        commandMap.put("elsaConfig", 0);
        commandMap.put("loadElsaResource", 1);
        commandMap.put("setImagePath", 2);
        commandMap.put("setImageURL", 3);
        commandMap.put("startRender", 4);
        commandMap.put("stopRender", 5);
        commandMap.put("destroy", 6);
        return commandMap;
    }

    public static <T> void dispatchCommand(
            CommandHandler<T> handler,
            T root,
            int commandId,
            @Nullable ReadableArray args) {
        // Only ids 0, 2 and 3 read args, each taking its first element: for example "setImagePath"
        // maps to 2, and args.getString(0) becomes the path. An id outside 0 to 6 matches no case
        // and does nothing.
        switch (commandId) {
            case 0:
                handler.elsaConfig(root, args.getMap(0));
                break;
            case 1:
                handler.loadElsaResource(root);
                break;
            case 2:
                handler.setImagePath(root, args.getString(0));
                break;
            case 3:
                handler.setImageURL(root, args.getString(0));
                break;
            case 4:
                handler.startRender(root);
                break;
            case 5:
                handler.stopRender(root);
                break;
            case 6:
                handler.destroy(root);
        }
    }
}
