/*
 * Under Robolectric the HEIF native library cannot load, so init leaves the decoder unsupported.
 * The test then records a URL as in flight and clears the singleton to act as a new launch. It
 * checks that the new instance appends that URL to the request stats once, and that a further
 * instance appends nothing.
 */
package com.meituan.android.libheif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.squareup.picasso.RequestStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HEIF decoding: without the native library the decoder stays unsupported; a URL left by a decode that never returned is reported once, on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class HeifBitmapDecoderTest {

    @Test
    public void missingLibraryLeavesDecoderUnsupportedAndALeftoverUrlIsReportedOnce() {
        HEIFDec.init();
        assertFalse(HeifBitmapDecoder.libLoaded);
        assertFalse(HeifBitmapDecoder.getInstance().isSupported());

        HeifBitmapDecoder.getInstance().addUrl("https://img.example/a.heic", null);
        // Clearing the singleton makes the next getInstance build a new instance, which reads what
        // the previous one left behind.
        HeifBitmapDecoder.instance = null;
        RequestStats stats = new RequestStats();
        stats.extraInfo = "";
        HeifBitmapDecoder.getInstance().appendCrashInfo(stats);
        assertEquals(" mic jni crash: [https://img.example/a.heic]", stats.extraInfo);

        HeifBitmapDecoder.instance = null;
        RequestStats later = new RequestStats();
        later.extraInfo = "";
        // The first report used up the URL, so this instance finds none to append.
        HeifBitmapDecoder.getInstance().appendCrashInfo(later);
        assertEquals("", later.extraInfo);
    }
}
