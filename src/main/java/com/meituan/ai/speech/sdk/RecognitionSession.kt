/*
 * Holds the per-session state that SpeechRecognizer changes as audio is sent and answers arrive:
 * buffered audio, packet counters, acknowledged packets, result order and liveness. Once finish()
 * clears active, acceptResult rejects everything and SpeechRecognizer treats the session as gone.
 */
package com.meituan.ai.speech.sdk

import android.content.Context
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.RecogCallback
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap

/** Receives the server's voice-activity result of each answered packet. */
interface VadProcessor {
    fun onServerVadResult(appKey: String, isFinal: Boolean, speechTime: Int, vadInfo: List<RecogResult.VadInfo>?)
}

/**
 * One recognition session: its app key, id, options and callback, the audio not yet sent, the packets the server
 * has answered and the newest result index delivered, and whether it is still running.
 */
class RecognitionSession(
    val context: Context,
    val appKey: String,
    val sessionId: String,
    val asrConfig: AsrConfig,
    val callback: RecogCallback,
    val audioFormat: String
) {
    /**
     * Refreshed to the current time through SpeechRecognizer's delegate method
     * updateLastDataRequestTime.
     */
    @Volatile
    var lastDataCallbackTimeMillis: Long = System.currentTimeMillis()

    /**
     * One-way: once set, every later packet of the session goes over okhttp.
     */
    @Volatile
    var isHttpFallback: Boolean = false
        private set

    @Volatile
    private var active = true

    /**
     * Set by end(), so later audio is ignored and the last packet is sent only once.
     */
    @Volatile
    var isEnding = false

    private var vadProcessor: VadProcessor? = null
    private val ackedPackets = ConcurrentHashMap.newKeySet<Int>()
    private var lastResultIndex = 0

    /** Audio bytes waiting for the next packet. */
    val pendingAudio = ByteArrayOutputStream()
    /**
     * Data packets count up from 1, and end() sends the negated next value: after packets 1 to 3,
     * the last packet is -4.
     */
    var nextPacketIndex = 1
    var sentPackets = 0

    fun isAvailable(): Boolean = active

    fun finish() {
        active = false
    }

    fun getVadProcessor(): VadProcessor? = vadProcessor

    fun setVadProcessor(processor: VadProcessor?) {
        vadProcessor = processor
    }

    fun enterHttpFallback() {
        isHttpFallback = true
    }

    fun recordServerAckedPacket(pktIndex: Int) {
        // Stored as absolute values, so the last packet's negative index compares with the others.
        ackedPackets.add(Math.abs(pktIndex))
    }

    /** True when the server already answered a packet sent after this one. */
    fun hasServerAckedLaterPacket(pktIndex: Int): Boolean {
        val index = Math.abs(pktIndex)
        // With acked {1, 4}, this is true for 2 or 3 and false for 4 or -4.
        return ackedPackets.any { it > index }
    }

    /** Accepts results in order: a final result (negative index) always, a partial one only if not older than the last. */
    @Synchronized
    fun acceptResult(result: RecogResult): Boolean {
        if (!active) {
            return false
        }
        // Final results bypass the order check and do not move lastResultIndex. With a last index
        // of 3, index 2 is dropped and 3 or 5 passes.
        if (result.res_index < 0) {
            return true
        }
        if (result.res_index < lastResultIndex) {
            return false
        }
        lastResultIndex = result.res_index
        return true
    }
}
