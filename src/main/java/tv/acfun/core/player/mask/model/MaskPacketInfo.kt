package tv.acfun.core.player.mask.model

import android.util.SizeF
import tv.acfun.core.player.mask.cache.MaskMemoryCache

/**
 * Packet for each folder mask
 *
 * @property videoId id for video
 * @property originUrl url of head part
 * @property packetTimeRange range of this packet
 */
public data class MaskPacketInfo(
    val videoId: String,
    val originUrl: String,
    val packetTimeRange: IntRange
) {

    /**
     * Unique per video and time range, e.g. video "v1" with range 0..5000 gives "v1_0_5000".
     */
    val packetId =  "${videoId}_${packetTimeRange.start}_${packetTimeRange.endInclusive}"
    var resolution: SizeF? = null          // frame resolution with all mask frames

    var frameCount = -1                     // total frame count in this packet

    var maskFrames = mutableListOf<MaskFrameInfo>()

    /**
     * True only when the frame list is filled and the memory cache also holds this packet id;
     * either one alone is not enough.
     */
    fun resourceInMemory() : Boolean {
        return maskFrames.isNotEmpty() && MaskMemoryCache.contains(packetId)
    }
}
