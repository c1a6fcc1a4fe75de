/*
 * Turns an SVG mask stream into one Android Path by pulling XML events. Each rect element is added
 * as a rectangle, and each path element's d data goes through SvgPathParser. The result is wrapped
 * in an SvgMask whose box is the caller's size. Parsers are taken from a pool and returned to it,
 * and the stream is closed, on both the success and the error path. fixBorder then fills thin
 * strips between the path's bounds and the box edges so the mask reaches the frame edges.
 */
package tv.acfun.core.player.mask.util

import android.graphics.Path
import android.graphics.RectF
import android.util.SizeF
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import tv.acfun.core.player.mask.svg.ObjectPool
import tv.acfun.core.player.mask.svg.SvgPathParser
import tv.acfun.core.player.mask.model.SvgMask

internal object SvgPathUtils {

    private const val TAG = "SvgPathUtils"
    private val parserFactory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
    private const val PATH_POOL_COUNT = 25
    private const val MASK_BORDER_FIX_SIZE = 2.0f
    /**
     * When acquire yields null, obtainParser builds a fresh parser from the factory instead.
     */
    private val parserPool: ObjectPool<XmlPullParser> = ObjectPool(PATH_POOL_COUNT)

    /**
     * For each side where the gap between the path bounds and the video box is positive and at
     * most 2, adds a rectangle covering that strip. Example: box left 0, path left 1.5 adds a
     * full-height strip from x 0 to 1.5, while a path left of 3 is left alone.
     */
    private fun fixBorder(mask: SvgMask) {
        val border = RectF()
        // Passing true computes the bounds from the path geometry.
        mask.maskPath.computeBounds(border, true)
        if (border.left > mask.videoBox.left && border.left - mask.videoBox.left <= MASK_BORDER_FIX_SIZE) {
            mask.maskPath.addRect(
                mask.videoBox.left,
                mask.videoBox.top, border.left, mask.videoBox.bottom, Path.Direction.CW
            )
        }
        if (border.top > mask.videoBox.top && border.top - mask.videoBox.top <= MASK_BORDER_FIX_SIZE) {
            mask.maskPath.addRect(
                mask.videoBox.left,
                mask.videoBox.top, mask.videoBox.right, border.top, Path.Direction.CW
            )
        }
        if (mask.videoBox.right - border.right > 0 && mask.videoBox.right - border.right <= MASK_BORDER_FIX_SIZE) {
            mask.maskPath.addRect(
                border.right, mask.videoBox.top, mask.videoBox.right,
                mask.videoBox.bottom, Path.Direction.CW
            )
        }
        if (mask.videoBox.bottom - border.bottom > 0 && mask.videoBox.bottom - border.bottom <= MASK_BORDER_FIX_SIZE) {
            mask.maskPath.addRect(
                mask.videoBox.left, border.bottom, mask.videoBox.right,
                mask.videoBox.bottom, Path.Direction.CW
            )
        }
    }

    private fun handleSvg(parser: XmlPullParser, defaultSizeF: SizeF): SizeF {
        val width = parser.getAttributeValue(null, "width")?.toFloatOrNull()
        val height = parser.getAttributeValue(null, "height")?.toFloatOrNull()
        return if (width == null || height == null) {
            defaultSizeF
        } else {
            SizeF(width, height)
        }
    }

    fun parse(svgStream: InputStream, sizeF: SizeF): SvgMask? {
        val path = Path()
        val parser = obtainParser()
        parser.setInput(svgStream, "UTF-8")
        while (true) {
            // A parse error ends parsing early: the stream is closed, the parser goes back to the
            // pool, and the caller gets null rather than an exception.
            val eventType = try {
                parser.next()
            } catch (e: Exception) {
                LogUtils.e(TAG, "Error in parse mask svg: ", e)
                svgStream.close()
                releaseParser(parser)
                return null
            }
            if (eventType == XmlPullParser.END_DOCUMENT) break
            // Only start tags are examined, and text and end tags are skipped.
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val name = parser.name ?: continue
            when (name) {
                "svg" -> {
                }

                "g" -> {

                }

                "rect" -> {
                    val left = parser.getAttributeValue(null, "x")?.toFloatOrNull()
                    val top = parser.getAttributeValue(null, "y")?.toFloatOrNull()
                    val width = parser.getAttributeValue(null, "width")?.toFloatOrNull()
                    val height = parser.getAttributeValue(null, "height")?.toFloatOrNull()
                    // A rect missing any attribute, or with a non-numeric one, is skipped.
                    // Example: x 10, y 5, width 20, height 30 adds the rectangle from 10,5 to
                    // 30,35.
                    if (left != null && top != null && width != null && height != null) {
                        path.addRect(left, top, left + width, top + height, Path.Direction.CW)
                    }
                }

                "path" -> {
                    path.addPath(SvgPathParser.parsePath(parser.getAttributeValue(null, "d")))
                }
            }
        }
        svgStream.close()
        releaseParser(parser)
        // The box comes from the passed size, not from the svg element's width and height
        // attributes.
        val svgMask = SvgMask(path, RectF(0f, 0f, sizeF.width, sizeF.height))
        fixBorder(svgMask)
        return svgMask
    }

    private fun obtainParser(): XmlPullParser {
        return parserPool.acquire() ?: parserFactory.newPullParser()
    }

    private fun releaseParser(parser: XmlPullParser) {
        parserPool.release(parser)
    }
}
