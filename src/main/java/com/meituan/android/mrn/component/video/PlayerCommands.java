/*
 * Links the command names React Native sends for the video view to integer ids, and routes each id
 * to a CommandHandler. getCommandMap supplies the name-to-id table, and dispatchCommand's switch
 * must use the same ids. The seek and volume commands read their first argument into small wrapper
 * objects before calling the handler.
 */
package com.meituan.android.mrn.component.video;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public final class PlayerCommands {

    public static <T> void dispatchCommand(
            CommandHandler<T> handler,
            T view,
            int commandId,
            @Nullable ReadableArray args) {
        // A null handler or view makes the command a silent no-op.
        if (handler == null || view == null) {
            return;
        }

        switch (commandId) {
            case 0: {
                handler.prepare(view);
                break;
            }
            case 1: {
                handler.start(view);
                break;
            }
            case 2: {
                handler.pause(view);
                break;
            }
            case 3: {
                handler.release(view);
                break;
            }
            case 4: {
                handler.reset(view);
                break;
            }
            case 5: {
                // If the first argument is missing or null, the command is dropped and the handler
                // is not called.
                if (args != null && !args.isNull(0)) {
                    int seekTo = args.getInt(0);

                    SeekArgument seekArgument = new SeekArgument(seekTo);
                    handler.seekTo(view, seekArgument);
                }
                break;
            }
            case 6: {
                if (args != null && !args.isNull(0)) {
                    double volume = args.getDouble(0);
                    VolumeArgument volumeArgument = new VolumeArgument(volume);
                    handler.setVolume(view, volumeArgument);
                }
                break;
            }
            // An id outside 0 to 6, such as 7, throws and names the handler class in the message.
            default: {
                throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.",
                        commandId,
                        handler.getClass().getSimpleName()));
            }
        }
    }

    /**
     * Keys are the names JS uses to call commands; each value must match a case in
     * dispatchCommand.
     */
    public static Map<String, Integer> getCommandMap() {
        Map<String, Integer> map = MapBuilder.newHashMap();
        map.put("videoPrepare", 0);
        map.put("videoStart", 1);
        map.put("videoPause", 2);
        map.put("videoRelease", 3);
        map.put("videoReset", 4);
        map.put("seekTo", 5);
        map.put("setVolume", 6);
        return map;
    }

    /**
     * One method per command, each receiving the target view.
     */
    public interface CommandHandler<T> {
        void prepare(T view);

        void start(T view);

        void pause(T view);

        void release(T view);

        void reset(T view);

        void seekTo(T view, SeekArgument seekArgument);

        void setVolume(T view, VolumeArgument volumeArgument);
    }

    public static class SeekArgument {
        public int position;

        public SeekArgument(int position) {
            this.position = position;
        }
    }

    public static class VolumeArgument {
        public double volume;

        public VolumeArgument(double volume) {
            this.volume = volume;
        }
    }
}
