package tv.acfun.core.player.mask.model

/**
 * Frame info
 *
 * @property frameIndex index for frame
 * @property frameTime frame time for play
 * @property contentLength content lenght of real body
 * @property packetInfo packet this frame belongs to
 */
public data class MaskFrameInfo(
    val frameIndex: Int,
    val frameTime: Int,
    val contentLength: Int,
    val packetInfo: MaskPacketInfo
) {

    /**
     * Unique per packet and frame time, e.g. packet "v1_0_5000" with frameTime 40 gives
     * "v1_0_5000_40".
     */
    val frameId = "${packetInfo.packetId}_$frameTime"

    var nextFrameTime: Int = -1

    fun isMatch(timeMs: Long): Boolean {
        // The end is exclusive, so frameTime 40 and nextFrameTime 80 match 40 up to 79 ms. While
        // nextFrameTime is still -1, this never matches.
        return frameTime <= timeMs && nextFrameTime > timeMs
    }
}
