/*
 * Maps each video to an MD5-named subdirectory under the app cache directory, and each packet to
 * an MD5-named file inside it, plus a fixed vtt file. init must run first; until then cacheDir is
 * null, so lookups return null and clean does nothing. Subdirectory last-modified times set the
 * order clean deletes in.
 */
package tv.acfun.core.player.mask.cache

import android.content.Context
import java.io.File
import tv.acfun.core.player.mask.KSDanmakuMask
import tv.acfun.core.player.mask.util.Md5Util

object MaskDiskCache {

    private var hasInit = false
    private var cacheDir: File? = null

    private fun fileName(packetId: String): String {
        return Md5Util.md5(packetId)
    }

    private fun subDirName(videoId: String): String {
        return Md5Util.md5(videoId)
    }

    /**
     * Every lookup creates the subdirectory if it is missing, and an exception while doing so
     * returns null.
     */
    private fun getVideoSubDir(videoId: String): File? {
        val cacheDir = this.cacheDir ?: return null
        val subDir = File(cacheDir, subDirName(videoId))
        return runCatching {
            if (!subDir.exists()) {
                subDir.mkdirs()
            }
            subDir
        }.getOrNull()
    }

    fun clean() {
        if (!hasInit) {
            return
        }
        val cacheDir = this.cacheDir ?: return
        // Entries are sorted oldest modification first, and the first diskCacheNum of them are
        // deleted; a failure on one entry is ignored.
        cacheDir.listFiles()
            ?.sortedBy { it.lastModified() }
            ?.take(KSDanmakuMask.diskCacheNum)
            ?.forEach {
                runCatching {
                    it.deleteRecursively()
                }
            }
    }

    /**
     * Deletes the whole root but leaves hasInit set, so later lookups recreate the missing
     * directories through mkdirs.
     */
    fun clear() {
        cacheDir?.let {
            runCatching {
                it.deleteRecursively()
            }
        }
    }

    operator fun get(videoId: String, packetId: String): File? {
        val videoDir = getVideoSubDir(videoId)
        return videoDir?.let {
            File(it, fileName(packetId))
        }
    }

    fun getVttFile(videoId: String): File? {
        val videoDir = getVideoSubDir(videoId)
        return videoDir?.let {
            File(it, "vtt")
        }
    }

    @Synchronized
    fun init(context: Context) {
        if (hasInit) {
            return
        }
        cacheDir = File(context.applicationContext.cacheDir, MASK_GZ_CACHED_DIR_NAME)
            .also {
                runCatching {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
            }
        hasInit = true
    }

    /**
     * Setting the time to now moves this video's directory later in clean's oldest-first order.
     */
    fun updateSubDirLastModified(videoId: String) {
        getVideoSubDir(videoId)?.setLastModified(System.currentTimeMillis())
    }

    private const val MASK_GZ_CACHED_DIR_NAME = "DanmakuMaskGZ"
}
