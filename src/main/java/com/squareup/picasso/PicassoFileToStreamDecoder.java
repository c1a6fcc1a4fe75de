/*
 * Implements the glide e_2 decoder for File sources. It opens the file, passes the stream and the
 * requested width and height to streamDecoder.a, and wraps the returned Bitmap in the c_2, a_2 and
 * b_2 resource types. The file is always closed before wrapping starts.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地文件，先加载inputstream，再解码成Bitmap
 */
public class PicassoFileToStreamDecoder
        implements com.bumptech.glide.load.e_2<File, com.bumptech.glide.load.resource.gifbitmap.a_2> {

    public BitmapStreamDecoder streamDecoder;

    public PicassoFileToStreamDecoder(BitmapStreamDecoder streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public com.bumptech.glide.load.engine.l<com.bumptech.glide.load.resource.gifbitmap.a_2> a(File source, int width,
            int height) throws IOException {
        InputStream is = null;
        Bitmap bitmap = null;
        // If opening the file throws, the IOException propagates while is is still null, so
        // nothing is closed. If decoding throws, the finally block still closes the stream.
        try {
            is = new FileInputStream(source);
            bitmap = streamDecoder.a(is, width, height);
        } finally {
            if (is != null) {
                try {
                    // A failure while closing is swallowed, so it cannot replace the decoded
                    // result or an exception already thrown by the decoder.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        com.bumptech.glide.load.resource.bitmap.c_2 glideBitmapResource =
                com.bumptech.glide.load.resource.bitmap.c_2.e(bitmap, null, com.bumptech.glide.n.e());
        com.bumptech.glide.load.resource.gifbitmap.a_2 gifBitmap =
                new com.bumptech.glide.load.resource.gifbitmap.a_2(glideBitmapResource, null);
        return new com.bumptech.glide.load.resource.gifbitmap.b_2(gifBitmap);
    }

    @Override
    public String getId() {
        // A fixed string, the same for every instance whichever streamDecoder it holds.
        return "com.squareup.picasso.PicassoFileToStreamDecoder";
    }


}
