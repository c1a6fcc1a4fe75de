/*
 * Robolectric tests for the editor player and the clipper built on it, run with no native player
 * library loaded. Two tests swap the player's wrapper field for a subclass that logs each call to
 * stop or prepareAsync and then runs the real method. The test can then check which wrapper calls
 * a player or clipper operation makes. The last test gives a shadowed media retriever a single
 * frame and checks what the clipper's frame strip callback receives.
 */
package com.meituan.android.elsa.clipper.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.view.Surface;

import com.meituan.android.elsa.clipper.editor.ElsaClipperImpl;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperSourceType;
import com.meituan.elsa.enumation.ElsaClipperMediaType;
import com.meituan.elsa.player.VideoPlayerWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Without the native player library the editor player gets no handle and answers "not ready" (10). */
@RunWith(RobolectricTestRunner.class)
public class EditorPlayerImplTest {

    @Test
    public void withoutTheNativeLibraryCallsAnswerNotReady() {
        EditorPlayerImpl player = new EditorPlayerImpl();
        // A handle of 0 means the wrapper never got a native player, and the start and pause
        // results checked below follow from that.
        assertEquals(0L, player.player.handle);
        assertEquals(10, player.start());
        assertEquals(10, player.pause());
        player.release();
    }

    /** Asking for the position of a playing video leaves it playing; with no native player the position is 0. */
    @Test
    public void askingThePositionDoesNotStopThePlayback() {
        final List<String> calls = new ArrayList<>();
        EditorPlayerImpl player = new EditorPlayerImpl();
        // The field is replaced before start, so every wrapper call below goes through the logging
        // subclass, and super keeps the real behavior.
        player.player = new VideoPlayerWrapper() {
            @Override
            public int stop() {
                calls.add("stop");
                return super.stop();
            }
        };
        player.start();
        assertEquals(0, player.getPosition());
        // An empty list shows that getPosition never reached stop on the wrapper.
        assertEquals(Collections.emptyList(), calls);
    }

    /** The clipper prepares its player once, when the first surface comes; asking the total duration prepares nothing again. */
    @Test
    public void theTotalDurationDoesNotPrepareThePlayerAgain() {
        final List<String> calls = new ArrayList<>();
        ElsaClipperImpl clipper = new ElsaClipperImpl(RuntimeEnvironment.getApplication(), ElsaClipperSourceType.ALBUM);
        // The wrapper must be swapped before setSurface, because the prepare happens when the
        // first surface arrives and a later swap would miss it.
        clipper.player.player = new VideoPlayerWrapper() {
            @Override
            public int prepareAsync() {
                calls.add("prepare");
                return super.prepareAsync();
            }
        };
        // This first surface causes the one prepare that the list must hold.
        clipper.setSurface(new Surface(new SurfaceTexture(0)));
        assertEquals(0, clipper.getTotalDuration());
        // Exactly one entry, from setSurface, so getTotalDuration added no prepare of its own.
        assertEquals(Collections.singletonList("prepare"), calls);
    }

    /** The clipper's frame strip leaves out a video time that yields no frame instead of handing on a null. */
    @Test
    public void aVideoTimeWithoutAFrameIsLeftOutOfTheFrameStrip() {
        String path = "/data/clip.mp4";
        // The shadow retriever reports a duration of 1000 for this path, but holds a scaled 90x160
        // frame only at time 0.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(path), 0, 90, 160,
                Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        ElsaClipperMediaInfo video = new ElsaClipperMediaInfo.Builder()
                .setElsaClipperMediaType(ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO).setFilePath(path).build();
        List<Bitmap> strip = new ArrayList<>();
        new ElsaClipperImpl(RuntimeEnvironment.getApplication(), ElsaClipperSourceType.ALBUM)
                .dumpFrameData(Collections.singletonList(video), 500, 90, 160, frames -> {
                    strip.clear();
                    strip.addAll(frames);
                });
        // One bitmap and not null: the frame at time 0 is kept, and any time without a frame is
        // dropped rather than passed on as null.
        assertEquals(1, strip.size());
        assertNotNull(strip.get(0));
    }
}
