/*
 * Static export entry point that takes a player, track paths as a raw List, a volume as a double,
 * output width and height, and an external audio protocol.
 */
package com.meituan.elsa.intf.clipper;

import java.util.List;

public final class ClipperExporter {

    public static void exportVideo(IVideoEditorPlayer player, List trackPaths, double volume,
                                   int width, int height, IVideoEditorPlayer.ExternalAudioProtocol externalAudioProtocol) {
    }

}
