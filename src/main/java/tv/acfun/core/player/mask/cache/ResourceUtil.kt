/*
 * Loads danmaku mask resources in three steps: parseResourceInfo reads a text index into packet
 * descriptions, downloadResource fetches one packet's file to the path MaskDiskCache gives, and
 * decompressFile unpacks that gzip file into frame metadata plus a MaskCacheItem kept in
 * MaskMemoryCache. Packet URLs in the index may be relative and are resolved against the index
 * file's own directory. decompressFile reads the file that downloadResource saves, so it only does
 * work once that download has finished. A failed unpack deletes the cached file. A shared
 * background HandlerThread is exposed for resource work, and clearCache runs disk clearing on it.
 */
package tv.acfun.core.player.mask.cache

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.SizeF
import com.kwai.video.hodor.ResourceDownloadTask
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import tv.acfun.core.player.mask.model.MaskFrameInfo
import tv.acfun.core.player.mask.model.MaskPacketInfo
import tv.acfun.core.player.mask.model.MaskResourceInfo
import tv.acfun.core.player.mask.util.LogUtils
import tv.acfun.core.player.mask.util.Md5Util

object ResourceUtil {

    private const val EMPTY_STRING = ""
    private const val DOWNLOAD_BIZ_TYPE = "acfun_danmaku_mask"
    /**
     * Used both as the gzip and buffered stream buffer size and as the threshold and chunk size in
     * readContent.
     */
    private const val BIG_BUFFER_SIZE = 64 * 1024
    private const val TAG = "ResourceUtil"

    /**
     * Created and started on first access and never quit here; clearCache posts onto its looper.
     */
    val resourceThread: HandlerThread by lazy {
        HandlerThread("DanmakuMask:resource").apply { start() }
    }

    private fun buildResUrl(prefix: String?, url: String): String {
        if (prefix == null) return url
        return kotlin.runCatching {
            with(Uri.parse(url)) {
                if (isRelative) {
                    prefix + if (url.startsWith('/')) url else "/$url"
                } else {
                    url
                }
            }
        }.getOrElse { url }
    }

    /**
     * Splits on "-" or "..", so "0-5000" becomes 0 until 5000, that is 0..4999; the end is
     * exclusive, which decompressFile undoes by adding 1 to last. Parts after the second are
     * ignored, and a non-numeric part yields null.
     */
    private fun parseIntRange(range: String): IntRange? {
        val pair = range.split("-", "..")
        if (pair.size >= 2) {
            val s0 = pair[0].toIntOrNull() ?: return null
            val s1 = pair[1].toIntOrNull() ?: return null
            return s0 until s1
        }
        return null
    }

    /**
     * "1280x720", "1280X720" and "1280*720" all give SizeF(1280, 720); fewer than two parts or a
     * non-numeric part gives null.
     */
    private fun parseSizeF(size: String): SizeF? {
        val pair = size.split('x', 'X', '*')
        if (pair.size >= 2) {
            val s0 = pair[0].toFloatOrNull() ?: return null
            val s1 = pair[1].toFloatOrNull() ?: return null
            return SizeF(s0, s1)
        }
        return null
    }

    /**
     * Blocks of up to 64 KiB are read in one readFully call; larger ones are read in chunks, so a
     * length of 150000 takes reads of 65536, 65536 and 18928 bytes, or more if read returns less.
     */
    private fun readContent(input: DataInputStream, length: Int): ByteArray {
        if (length <= BIG_BUFFER_SIZE) {
            val data = ByteArray(length)
            input.readFully(data)
            return data
        }
        val out = ByteArrayOutputStream(BIG_BUFFER_SIZE)
        val buffer = ByteArray(BIG_BUFFER_SIZE)
        var remaining = length
        while (remaining > 0) {
            val count = input.read(buffer, 0, minOf(remaining, buffer.size))
            // read returns -1 at end of stream, which would otherwise loop forever since remaining
            // never shrinks.
            if (count < 0) throw EOFException("Unexpected end of mask frame data")
            out.write(buffer, 0, count)
            remaining -= count
        }
        return out.toByteArray()
    }

    private fun parseVttUrlPrefix(vttUrl: String?): String {
        return kotlin.runCatching {
            if (vttUrl != null) {
                with(Uri.parse(vttUrl)) {
                    buildString {
                        append(scheme)
                        append(':')
                        append('/')
                        append('/')
                        append(host)
                        pathSegments.dropLast(1).forEach { path ->
                            append('/')
                            append(path)
                        }
                    }
                }
            } else {
                EMPTY_STRING
            }
        }.getOrElse { EMPTY_STRING }
    }

    /**
     * Returns without calling onResult when the packet is already in memory or its disk file is
     * missing; otherwise onResult reports success or failure exactly once from the try or the
     * catch.
     */
    fun decompressFile(packetInfo: MaskPacketInfo, onResult: (Boolean, MaskPacketInfo) -> Unit) {
        if (packetInfo.resourceInMemory()) return

        val file = MaskDiskCache[packetInfo.videoId, packetInfo.packetId]
        if (file == null || !file.exists()) {
            LogUtils.d(TAG, "Decompress source file not found: ${packetInfo.packetId}")
            return
        }

        val startTime = System.currentTimeMillis()
        try {
            DataInputStream(
                BufferedInputStream(
                    GZIPInputStream(FileInputStream(file), BIG_BUFFER_SIZE)
                    , BIG_BUFFER_SIZE
                )
            ).use { dis ->
                // read maskFrames header
                val sumFrame = dis.readInt()
                // A negative count would make the frame loop silently empty, so it is rejected as
                // a corrupt file.
                if (sumFrame < 0) throw IOException("Invalid mask frame count: $sumFrame")
                val maskFrames = mutableListOf<MaskFrameInfo>()

                var lastMaskFrameInfo: MaskFrameInfo? = null
                for (i in 0 until sumFrame) {
                    val id = dis.readInt()
                    val length = dis.readInt()
                    if (length < 0) throw IOException("Invalid mask frame length: $length")
                    // Each header entry is 16 bytes: id, content length, then 8 bytes this reader
                    // ignores.
                    dis.skipBytes(8)
                    val maskFrameInfo = MaskFrameInfo(i, id, length, packetInfo)
                    // Each frame's nextFrameTime is set from the following frame, so a frame's
                    // display window ends where the next one starts.
                    lastMaskFrameInfo?.nextFrameTime = maskFrameInfo.frameTime
                    maskFrames.add(maskFrameInfo)
                    lastMaskFrameInfo = maskFrameInfo
                }
                // The packet's list is replaced only after the whole header parsed, so a header
                // error leaves the previous list in place.
                packetInfo.maskFrames.clear()
                packetInfo.maskFrames.addAll(maskFrames)


                // The last frame ends at the packet's exclusive end: range 0 until 5000 has last
                // 4999, giving 5000.
                lastMaskFrameInfo?.nextFrameTime = packetInfo.packetTimeRange.last+1
                packetInfo.frameCount = sumFrame

                // read maskFrames data
                val maskCacheItem = MaskCacheItem()

                // Data blocks follow the header in the same order, so content is added in frame
                // order and the i-th block belongs to frame i.
                packetInfo.maskFrames.forEach { maskFrameInfo ->
                    val data = readContent(dis, maskFrameInfo.contentLength)
                    maskCacheItem.addContent(data)
                }

                MaskMemoryCache.put(packetInfo.packetId, maskCacheItem)
                onResult(true, packetInfo)
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "loadResourceToMemory failed", e)
            // Removing a file that failed to parse keeps the next attempt from reading the same
            // bytes; a failed delete is ignored so onResult still runs.
            try {
                file.delete()
            } catch (ignored: Throwable) {
            }
            onResult(false, packetInfo)
        }
        val endTime = System.currentTimeMillis()
        LogUtils.d(TAG, "loadResourceToMemory " +
                " zip to memory, packetId = ${packetInfo.packetId},cost = ${endTime - startTime}")

    }

    /**
     * Returns null when MaskDiskCache gives no file for the packet; otherwise submits the task
     * unless it is already queued and returns it so the caller can manage it.
     */
    fun downloadResource(packetInfo: MaskPacketInfo, onComplete: () -> Unit): ResourceDownloadTask? {
        val packetFile =
            MaskDiskCache[packetInfo.videoId, packetInfo.packetId] ?: return null
        ResourceDownloadTask(packetInfo.originUrl, emptyMap(), Md5Util.md5(packetInfo.originUrl)).run {
            setExpectSavePath(packetFile.absolutePath)
            setDeleteCacheOnCancel(true)
            setTaskQosClass(1)
            setEvictStrategy(0)
            setBizType(DOWNLOAD_BIZ_TYPE)
            setResourceDownloadCallback(object : ResourceDownloadTask.a {
                override fun onTaskStatusChanged(taskInfo: ResourceDownloadTask.b?) {
                    taskInfo?.let { status ->
                        if (status.d()) {
                            LogUtils.i(TAG, "Packet cache download complete: ${packetInfo.packetId}")
                            onComplete()
                        }
                    }
                }

                override fun onCdnReport(taskInfo: ResourceDownloadTask.b?) {

                }
            })
            submitIfNotInQueue()
            return this
        }
    }

    /**
     * Returns without any callback when MaskDiskCache gives no vtt file.
     */
    fun downloadVttContent(
        videoId: String,
        url: String,
        onResult: (Boolean, File?) -> Unit
    ) {

        val file = MaskDiskCache.getVttFile(videoId) ?: return
        ResourceDownloadTask(url, emptyMap(), Md5Util.md5(url)).run {
            setDeleteCacheOnCancel(true)
            setExpectSavePath(file.absolutePath)
            setTaskQosClass(1)
            setEvictStrategy(1)
            setBizType(DOWNLOAD_BIZ_TYPE)
            setResourceDownloadCallback(object : ResourceDownloadTask.a {


                override fun onTaskStatusChanged(taskInfo: ResourceDownloadTask.b?) {
                    taskInfo?.let { status ->
                        if (status.d()) {
                            // onResult gets the file only when status.d() holds and status.a()
                            // equals 1; status.d() with any other status.a() reports failure.
                            if (1 == status.a()) {
                                LogUtils.d(TAG, "download vtt success")
                                onResult(true, file)
                            } else {
                                LogUtils.e(TAG, "download vtt failed")
                                onResult(false, null)
                            }
                        } else if (status.e()) {
                            LogUtils.e(TAG, "download vtt failed")
                            onResult(false, null)
                        }
                    }
                }

                override fun onCdnReport(taskInfo: ResourceDownloadTask.b?) {
                }

            })
            submitIfNotInQueue()
        }
    }

    /**
     * Any exception while reading or parsing, including a header line with no value after its
     * colon, makes the whole result null.
     */
    fun parseResourceInfo(videoId: String, vttSteam: InputStream, vttUrl: String? = null): MaskResourceInfo? {
        val prefix = parseVttUrlPrefix(vttUrl)
        return try {
            BufferedReader(InputStreamReader(vttSteam)).use { reader ->
                val head = mutableMapOf<String, Any?>()
                val maskPacketInfoMap = mutableMapOf<IntRange, MaskPacketInfo>()
                // Lines are paired with the line after them, so a "#TIME-RANGE" line takes the
                // next line as its packet URL; the last line is only ever used as a URL.
                reader.lineSequence().zipWithNext { a, b -> a to b }.forEach { (line, timeStamp) ->
                    if (line.startsWith("#")) {
                        // Splitting on every colon keeps only the first value part.
                        val property = line.substring(1).split(":")
                        when (property[0]) {
                            "VERSION" -> {
                                head["version"] = property[1].toIntOrNull()
                            }
                            "MASK-SUM" -> {
                                head["frameCount"] = property[1].toIntOrNull()
                            }
                            "COMPRESSED" -> {
                                head["compressed"] = property[1] == "1"
                            }
                            "MASK-RESOLUTION" -> {
                                head["resolution"] = parseSizeF(property[1])
                            }
                            "MASKS-DURATION" -> {
                                head["packageDuration"] = property[1].toLongOrNull()
                            }
                            "TIME-RANGE" -> {
                                // A malformed range is skipped; a repeated range replaces the
                                // earlier packet under the same key.
                                parseIntRange(property[1])?.let {
                                    maskPacketInfoMap[it] =
                                        MaskPacketInfo(videoId, buildResUrl(prefix, timeStamp), it)
                                }
                            }
                        }
                    }
                }
                MaskResourceInfo(videoId, head, maskPacketInfoMap)
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Disk clearing runs on resourceThread, so the caller is not blocked and the clear is queued
     * behind earlier work posted there.
     */
    fun clearCache() {
        Handler(resourceThread.looper).post {
            MaskDiskCache.clear()
        }
    }
}
