/*
 * Drives one recognition at a time per instance. start() checks the secret, prepares the shared
 * encoder and makes the current session. recognize() cuts encoded audio into numbered packets, and
 * end() sends the remainder with a negated index. sendPacket turns each packet into a snapshot and
 * sends it either directly or, for QUIC, through the fallback coordinator, which resends via
 * sendShortStreamRequest. Answers come back through the delegate, and finishSession is the one
 * teardown path, clearing the map entry, current, fallback and metrics state.
 */
package com.meituan.ai.speech.sdk

import android.content.Context
import com.meituan.ai.speech.base.net.base.SpeechStatusCode
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer
import com.meituan.ai.speech.base.sdk.RecogCallback
import com.meituan.ai.speech.sdk.codec.AudioRequestEncoder
import com.meituan.ai.speech.sdk.helper.ShortStreamHelper
import com.meituan.ai.speech.sdk.horn.HornMonitor
import com.meituan.ai.speech.sdk.model.AudioData
import com.meituan.ai.speech.sdk.model.RequestRole
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.monitor.SpeechRecognitionMetrics
import com.meituan.ai.speech.sdk.net.AsrQuicFallbackManager
import com.meituan.ai.speech.sdk.net.NetChannelHelper
import com.meituan.ai.speech.sdk.net.ShortStreamFallbackCoordinator
import com.meituan.ai.speech.sdk.net.request.ShortStreamRecogRequest
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.meituan.ai.speech.sdk.utils.SpeechNetworkUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Short-stream speech recognition: start() opens a session, recognize() takes 16-bit PCM, which is encoded and sent
 * in packets of asrConfig.transmitAudioLength ms (index 1, 2, ...), end() sends the rest as the last packet
 * (negative index). Partial results go to tempResult, the answer to the last packet to success; a failure ends the
 * session. Packets over QUIC fall back to Shark and HTTP as ShortStreamResponse decides. The app key must have a
 * secret registered with registerAuth().
 */
class SpeechRecognizer : ISpeechRecognizer {
    companion object {
        const val TAG = "SpeechRecognizer"
        /**
         * Shared by every instance in the process; a second registerAuth for the same key replaces
         * the secret.
         */
        private val secretKeys = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun registerAuth(appKey: String, secretKey: String) {
            secretKeys[appKey] = secretKey
            metrics.onAuthRegistered(appKey, secretKey)
        }

        private val metrics = SpeechRecognitionMetrics()
    }

    /**
     * Sessions keyed by id. The delegate and findActiveSession treat a session as live only while
     * it is mapped here and not finished.
     */
    private val sessions = ConcurrentHashMap<String, RecognitionSession>()

    @Volatile
    private var current: RecognitionSession? = null
    private val encoder = AudioRequestEncoder()
    /**
     * A failure reported without a throwable is wrapped in a RuntimeException carrying the
     * message, so SpeechRecognizerFallbackFailure always gets one.
     */
    private val fallbackCoordinator = ShortStreamFallbackCoordinator(
        SpeechRecognizerSessionAvailability(this),
        SpeechRecognizerFallbackSender(this),
        { snapshot, throwable, message ->
            SpeechRecognizerFallbackFailure(this)(snapshot, throwable ?: RuntimeException(message), message)
        }
    )

    private val delegate = object : ShortStreamResponse.Delegate {
        // Identity, not id, is compared, so an old session object whose id was reused by a later
        // start counts as gone.
        override fun isSessionAvailable(session: RecognitionSession): Boolean =
            sessions[session.sessionId] === session && session.isAvailable()

        override fun sendShortStreamRequest(
            requestSnapshot: ShortStreamRequestSnapshot,
            fallbackState: ShortStreamFallbackCoordinator.FallbackState?
        ) = this@SpeechRecognizer.sendShortStreamRequest(requestSnapshot, fallbackState)

        override fun updateLastDataRequestTime(session: RecognitionSession) {
            session.lastDataCallbackTimeMillis = System.currentTimeMillis()
        }

        override fun failSession(session: RecognitionSession, code: Int, message: String) =
            this@SpeechRecognizer.failSession(session, code, message)

        override fun dispatchResult(session: RecognitionSession, start: Int, end: Int, result: RecogResult, audioFormat: String) {
            // Metrics get the number of packets sent so far along with each result.
            metrics.onResult(session.appKey, session.sessionId, result, result.res_index, session.sentPackets, audioFormat)
            if (result.res_index < 0) {
                // The session is finished before success runs, so it is already unavailable to
                // later answers and to failSession.
                finishSession(session, true)
                session.callback.success(session.sessionId, result)
            } else {
                session.callback.tempResult(session.sessionId, result)
            }
        }
    }

    fun findActiveSession(sessionId: String): RecognitionSession? = sessions[sessionId]?.takeIf { it.isAvailable() }

    override fun start(context: Context, appKey: String, sessionId: String, config: AsrConfig, callback: RecogCallback) {
        // Fails with ERROR_AUTH before any state changes; a running session keeps going.
        if (secretKeys[appKey] == null) {
            callback.failed(sessionId, SpeechStatusCode.ERROR_AUTH.code, "no secret registered for appKey $appKey")
            return
        }
        // Runs before the encoder is chosen, so any option it changes on config is seen by the
        // encoder checks below.
        ShortStreamHelper.configureByHorn(appKey, sessionId, config)
        // A non-null text means the format cannot be encoded; it is reported as ERROR_PARAMS.
        val encoderError = encoder.ensureFrameEncoder(config)
        if (encoderError != null) {
            callback.failed(sessionId, SpeechStatusCode.ERROR_PARAMS.code, encoderError)
            return
        }
        try {
            encoder.prepare(config, 1)
            encoder.onStart()
        } catch (e: Exception) {
            callback.failed(sessionId, SpeechStatusCode.ERROR_PARAMS.code, e.message ?: "encoder prepare failed")
            return
        }
        // The old session is finished silently, with no callback, once the new options have passed
        // the checks.
        current?.let { finishSession(it, false) }
        val session = RecognitionSession(context, appKey, sessionId, config, callback, encoder.getAudioFormat(config))
        sessions[sessionId] = session
        current = session
        metrics.onSessionStart(appKey, sessionId, config, false)
        callback.start(sessionId)
    }

    override fun recognize(context: Context, pcm: ShortArray) {
        // Without a current session, or after end(), audio is dropped without error.
        val session = current ?: return
        if (!session.isAvailable() || session.isEnding) {
            return
        }
        // The level is computed from the raw samples before encoding.
        session.callback.onVoiceDBSize(decibel(pcm))
        val chunks = encoder.encode(pcm, session.asrConfig)
        // In frame mode, pendingAudio stays unused.
        if (encoder.isFrameEncoderEnabled(session.asrConfig)) {
            // Frame mode: each chunk is already one request's worth of audio.
            for (chunk in chunks) {
                sendPacket(session, session.nextPacketIndex++, chunk)
            }
            return
        }
        for (chunk in chunks) {
            session.pendingAudio.write(chunk)
        }
        // Otherwise chunks pile up and are cut into fixed packets. At 16000 Hz and 200 ms a packet
        // is 6400 bytes, so 7000 pending bytes send one packet and keep 600 for later.
        val packetBytes = packetBytes(session.asrConfig)
        while (session.pendingAudio.size() >= packetBytes) {
            val all = session.pendingAudio.toByteArray()
            session.pendingAudio.reset()
            // Keeps only the tail past the first packet, and the loop repeats while a full packet
            // remains, so 13000 bytes send two packets.
            session.pendingAudio.write(all, packetBytes, all.size - packetBytes)
            sendPacket(session, session.nextPacketIndex++, all.copyOf(packetBytes))
        }
    }

    override fun end(context: Context) {
        val session = current ?: return
        if (!session.isAvailable() || session.isEnding) {
            return
        }
        // Set first, so recognize() and a second end() stop at once; the session stays available
        // until its final answer or a failure.
        session.isEnding = true
        var last = session.pendingAudio.toByteArray()
        session.pendingAudio.reset()
        if (encoder.isFrameEncoderEnabled(session.asrConfig)) {
            // In frame mode, the encoder's flushed frames, joined in order, replace the buffer's
            // bytes as the last packet.
            last = encoder.flush().fold(ByteArray(0)) { acc, bytes -> acc + bytes }
        }
        metrics.markFinalResultStart(session.sessionId)
        // Sent even when empty, because the negative index is what marks the audio as finished.
        sendPacket(session, -session.nextPacketIndex, last)
    }

    /** Stops the current session without waiting for the server (no further callbacks). */
    fun cancel() {
        // Unlike failSession, no callback runs, and metrics record an unsuccessful stop.
        current?.let { finishSession(it, false) }
    }

    private fun sendPacket(session: RecognitionSession, pktIndex: Int, data: ByteArray) {
        val config = session.asrConfig
        val params = ShortStreamHelper.convertRecognizeParam(
            session.sessionId, config, AudioData(pktIndex, 1, data), true, session.audioFormat
        )
        // After enterHttpFallback the channel is fixed to okhttp, which also rules out the shark
        // factories and QUIC below.
        val callFactory = if (session.isHttpFallback) "okhttp" else NetChannelHelper.convertCallFactory(config)
        val shark = callFactory == "nvnetwork" || callFactory == "oknv" || callFactory == "defaultnvnetwork"
        // QUIC needs all three: a shark call factory, the app key's switch in HornMonitor, and
        // AsrQuicFallbackManager still allowing it.
        val useQuic = shark && HornMonitor.isShortStreamQuicEnabled(session.appKey) && AsrQuicFallbackManager.isQuicAllowed()
        val now = System.currentTimeMillis()
        // Non-final QUIC packets get NON_FINAL_QUIC_REQUEST_TIMEOUT_MS; the last packet and all
        // non-QUIC packets get the default timeout.
        val snapshot = ShortStreamRequestSnapshot(
            context = session.context,
            appKey = session.appKey,
            callFactory = callFactory,
            sessionId = session.sessionId,
            pktIndex = pktIndex,
            audioFormat = session.audioFormat,
            asrParams = params,
            data = data,
            useQuic = useQuic,
            networkType = SpeechNetworkUtils.getNetworkType(session.context),
            requestStartTime = now,
            isQuicFallbackRetry = false,
            requestTimeoutMillis = if (useQuic && pktIndex > 0) ShortStreamRequestSnapshot.NON_FINAL_QUIC_REQUEST_TIMEOUT_MS
            else ShortStreamRequestSnapshot.DEFAULT_REQUEST_TIMEOUT_MS,
            requestRole = when {
                useQuic -> RequestRole.ORIGINAL_QUIC
                shark -> RequestRole.ORIGINAL_SHARK
                else -> RequestRole.NONE
            }
        )
        // Counted before sending, so a packet whose send throws still counts.
        session.sentPackets++
        try {
            if (useQuic) {
                fallbackCoordinator.sendOriginalWithFallback(snapshot)
            } else {
                sendShortStreamRequest(snapshot, null)
            }
        } catch (e: Throwable) {
            // Any throw while sending, such as a missing secret, ends the session with OTHER_ERROR
            // and the prefixed message.
            failSession(session, SpeechStatusCode.OTHER_ERROR.code, "[Recog Data Request]" + (e.message ?: "send failed"))
        }
    }

    /** Sends one packet request; its answer is handled by a ShortStreamResponse. */
    fun sendShortStreamRequest(snapshot: ShortStreamRequestSnapshot, state: ShortStreamFallbackCoordinator.FallbackState?) {
        // Requests, including retries, for a session that has already finished are quietly not
        // sent.
        val session = sessions[snapshot.sessionId] ?: return
        // The secret is looked up per request, so a registerAuth made mid-session applies to later
        // packets.
        val secretKey = secretKeys[snapshot.appKey] ?: throw IllegalStateException("no secret for appKey ${snapshot.appKey}")
        val request = ShortStreamRecogRequest(snapshot.context)
        request.setRecogParams(snapshot.sessionId, snapshot.asrParams, snapshot.data, snapshot.useQuic, snapshot.requestTimeoutMillis)
        val reporter = metrics.createShortStreamReporter(snapshot)
        // Each packet gets its own response handler, bound to its snapshot and to the fallback
        // state, if any.
        request.request(snapshot.appKey, secretKey,
            ShortStreamResponse(session, snapshot, state, fallbackCoordinator, reporter, delegate))
    }

    /** Ends a session with a failure reported to its callback. */
    fun failSession(context: RecognitionSession, speechCode: Int, message: String) {
        // Only the first failure is reported, because finishSession makes the session unavailable
        // and later calls return here.
        if (!context.isAvailable()) {
            return
        }
        // Finished before the callback, so the session is already removed when failed() runs.
        finishSession(context, false)
        ASRLog.reportLogan("$TAG: session {0} failed, code={1}, msg={2}", context.sessionId, speechCode, message)
        context.callback.failed(context.sessionId, speechCode, message)
    }

    private fun finishSession(session: RecognitionSession, success: Boolean) {
        session.finish()
        // The two-argument remove drops the entry only if it still maps to this object, not to a
        // newer session with the same id.
        sessions.remove(session.sessionId, session)
        if (current === session) {
            current = null
        }
        fallbackCoordinator.clear(session.sessionId)
        metrics.onSessionStop(session.appKey, session.sessionId, success, session.audioFormat)
        metrics.clear(session.sessionId)
    }

    private fun packetBytes(config: AsrConfig): Int {
        // Rate times milliseconds over 1000, truncated, then 2 bytes per 16-bit sample. The floor
        // of 2 keeps the recognize() loop from spinning when the result would be 0, as with a zero
        // transmitAudioLength.
        val samples = (config.rate * config.transmitAudioLength / 1000f).toInt()
        return maxOf(2, samples * 2)
    }

    /**
     * Decibels of the RMS: samples that are all ±1000 give an RMS of 1000 and 60 dB. Silence or an
     * empty array gives 0, which avoids taking log10 of 0.
     */
    private fun decibel(pcm: ShortArray): Double {
        if (pcm.isEmpty()) {
            return 0.0
        }
        var sum = 0.0
        for (s in pcm) {
            sum += s.toDouble() * s.toDouble()
        }
        val rms = Math.sqrt(sum / pcm.size)
        return if (rms <= 0.0) 0.0 else 20 * Math.log10(rms)
    }
}
