/*
 * Holds one packet's frame payloads in the order they were added, indexed by position, with a
 * running byte total that serves as its cache weight.
 */
package tv.acfun.core.player.mask.cache

class MaskCacheItem {

    val size get() = _size
    private var _size = 0
    private val frameContentList = mutableListOf<ByteArray>()

    fun addContent(content: ByteArray) {
        frameContentList.add(content)
        _size += content.size
    }

    fun getContent(index: Int): ByteArray? {
        // A negative index or one past the last frame returns null instead of throwing.
        if (index < 0 || frameContentList.size <= index) {
            return null
        }
        return frameContentList[index]
    }
}
