package com.meituan.android.elsa.clipper.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without the native player library the editor player gets no handle and answers "not ready" (10). */
@RunWith(RobolectricTestRunner.class)
public class EditorPlayerImplTest {

    @Test
    public void withoutTheNativeLibraryCallsAnswerNotReady() {
        EditorPlayerImpl player = new EditorPlayerImpl();
        assertEquals(0L, player.player.handle);
        assertEquals(10, player.start());
        assertEquals(10, player.pause());
        player.release();
    }
}
