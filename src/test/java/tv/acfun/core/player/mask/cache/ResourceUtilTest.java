/*
 * Parses a two-range mask index through ResourceUtil against the index's own url. The result must
 * be valid and find the right packet at each side of the range boundary. The relative url resolves
 * beside the index, the absolute url is kept, and the width comes from the resolution header.
 */
package tv.acfun.core.player.mask.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import kotlin.ranges.IntRange;
import tv.acfun.core.player.mask.model.MaskPacketInfo;
import tv.acfun.core.player.mask.model.MaskResourceInfo;

/** A mask index (vtt) gives one packet per time range; relative packet urls sit next to the index. */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Test
    public void indexGivesPacketsWithUrlsAndResolution() {
        // Each "#TIME-RANGE" line is followed by the url of its packet. The first url is relative
        // and the second absolute, so one index covers both cases.
        String vtt = "#VERSION:1\n"
                + "#MASK-RESOLUTION:640x360\n"
                + "#TIME-RANGE:0-5000\n"
                + "packets/0.gz\n"
                + "#TIME-RANGE:5000-10000\n"
                + "https://cdn.example/abs/1.gz\n";
        MaskResourceInfo info = ResourceUtil.INSTANCE.parseResourceInfo("v1",
                new ByteArrayInputStream(vtt.getBytes(StandardCharsets.UTF_8)), "https://mask.example/v1/index.vtt");

        assertTrue(info.isValid());
        // 4999 is the last millisecond of the first packet: "0-5000" becomes the range 0..4999,
        // and 5000 falls in the second packet.
        MaskPacketInfo first = info.findPacket(4999);
        assertEquals("https://mask.example/v1/packets/0.gz", first.getOriginUrl());
        IntRange range = first.getPacketTimeRange();
        assertEquals(0, range.getFirst());
        assertEquals(4999, range.getLast());
        // The width 640 comes from "#MASK-RESOLUTION:640x360".
        assertEquals(640f, first.getResolution().getWidth(), 0f);
        // An absolute packet url is kept exactly as written, not joined to the index location.
        assertEquals("https://cdn.example/abs/1.gz", info.findPacket(5000).getOriginUrl());
    }
}
