/*
 * Splits incoming PCM samples into fixed-size frames, encodes each full frame with a
 * caller-supplied function, and packs the encoded packets into length-prefixed requests. appendPcm
 * fills one shared pending frame and returns only full batches of framesPerRequest packets. flush
 * zero-pads and encodes any partial frame, then returns every queued packet, so the last batch may
 * be shorter. clear resets the frame, the queue and the sample count.
 */
package com.meituan.ai.speech.sdk.codec

import android.support.annotation.Keep
import java.util.ArrayDeque
import java.util.Arrays

@Keep
internal class FrameAudioEncoderBuffer(private val frameSize: Int, private val framesPerRequest: Int) {

    private val pendingFrame: ShortArray
    private val pendingPackets: ArrayDeque<ByteArray>
    private var pendingFrameSize = 0
    private var totalInputSamples = 0

    init {
        require(frameSize > 0) { "frameSize must be greater than 0" }
        require(framesPerRequest > 0) { "framesPerRequest must be greater than 0" }
        pendingFrame = ShortArray(frameSize)
        pendingPackets = ArrayDeque()
    }

    @Synchronized
    fun appendPcm(pcmData: ShortArray, encodeFrame: (ShortArray) -> ByteArray): List<ByteArray> {
        // Counts raw input samples, including those still held in a partial frame.
        totalInputSamples += pcmData.size
        encodeAvailableFrames(pcmData, encodeFrame)
        return drainRequests(false)
    }

    @Synchronized
    fun flush(encodeFrame: (ShortArray) -> ByteArray): List<ByteArray> {
        if (pendingFrameSize > 0) {
            // Pads the unused tail with silence; for example, with frameSize 320 and 100 pending
            // samples, indices 100 to 319 become 0.
            Arrays.fill(pendingFrame, pendingFrameSize, frameSize, 0.toShort())
            pendingPackets.addLast(encodeFrame(pendingFrame))
            pendingFrameSize = 0
        }
        return drainRequests(true)
    }

    @Synchronized
    fun clear() {
        pendingFrameSize = 0
        pendingPackets.clear()
        totalInputSamples = 0
    }

    fun getTotalInputSamples(): Int {
        return totalInputSamples
    }

    private fun encodeAvailableFrames(pcmData: ShortArray, encodeFrame: (ShortArray) -> ByteArray) {
        var offset = 0
        while (offset < pcmData.size) {
            // Copies only what fits in the current frame; with frameSize 320, 300 pending and 50
            // new samples, 20 go in now and 30 start the next frame.
            val copySize = minOf(frameSize - pendingFrameSize, pcmData.size - offset)
            System.arraycopy(pcmData, offset, pendingFrame, pendingFrameSize, copySize)
            pendingFrameSize += copySize
            offset += copySize

            if (pendingFrameSize == frameSize) {
                // The same array is overwritten by later samples, so encodeFrame must finish
                // reading it before it returns.
                pendingPackets.addLast(encodeFrame(pendingFrame))
                pendingFrameSize = 0
            }
        }
    }

    private fun drainRequests(flushRemaining: Boolean): List<ByteArray> {
        val requests = mutableListOf<ByteArray>()
        // Without flushing, leftover packets wait for a later call; when flushing, 5 packets with
        // framesPerRequest 2 yield requests of 2, 2 and 1.
        while (pendingPackets.size >= framesPerRequest || flushRemaining && pendingPackets.isNotEmpty()) {
            val packetCount = if (pendingPackets.size >= framesPerRequest) {
                framesPerRequest
            } else {
                pendingPackets.size
            }
            requests.add(packPackets(packetCount))
        }
        return requests
    }

    // Each packet is written as a 2-byte little-endian length followed by its bytes.
    private fun packPackets(packetCount: Int): ByteArray {
        var totalSize = 0
        var index = 0
        for (packet in pendingPackets) {
            if (index >= packetCount) {
                break
            }
            // The length must fit the two-byte prefix, and this check runs before any packet is
            // removed, so a failure leaves the queue unchanged.
            require(packet.size <= MAX_PACKET_SIZE) { "codec packet too large, size=${packet.size}" }
            totalSize += PACKET_LENGTH_SIZE + packet.size
            index++
        }

        val data = ByteArray(totalSize)
        var pos = 0
        repeat(packetCount) {
            val packet = pendingPackets.removeFirst()
            // Writes the low byte first; a size of 300 is written as 0x2C, 0x01.
            data[pos++] = (packet.size and 0xFF).toByte()
            data[pos++] = ((packet.size shr 8) and 0xFF).toByte()
            System.arraycopy(packet, 0, data, pos, packet.size)
            pos += packet.size
        }
        return data
    }

    companion object {
        const val PACKET_LENGTH_SIZE = 2
        const val MAX_PACKET_SIZE = 65535
    }
}
