// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): a parsed mask index: header values and the packets by time range.
package tv.acfun.core.player.mask.model;

import android.util.SizeF;

import java.util.Map;

import kotlin.ranges.IntRange;

public class MaskResourceInfo {
    public final String videoId;
    public final Map<String, Object> head;
    public final Map<IntRange, MaskPacketInfo> packets;

    /** Every packet takes the frame resolution the header gives. */
    public MaskResourceInfo(String videoId, Map<String, Object> head, Map<IntRange, MaskPacketInfo> packets) {
        this.videoId = videoId;
        this.head = head;
        this.packets = packets;
        Object resolution = head.get("resolution");
        for (MaskPacketInfo packet : packets.values()) {
            packet.setResolution(resolution instanceof SizeF ? (SizeF) resolution : null);
        }
    }

    /** Usable when it names a resolution and at least one packet. */
    public boolean isValid() {
        return head.get("resolution") instanceof SizeF && !packets.isEmpty();
    }

    public MaskPacketInfo findPacket(int timeMs) {
        for (Map.Entry<IntRange, MaskPacketInfo> entry : packets.entrySet()) {
            if (entry.getKey().contains(timeMs)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "videoId = " + videoId + ", head = " + head + ", packets = " + packets.size();
    }
}
