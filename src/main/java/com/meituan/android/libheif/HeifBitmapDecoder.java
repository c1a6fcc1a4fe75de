/*
 * Decodes HEIF data from an input stream into a Glide-pooled bitmap through the native decoder. It
 * also keeps a persisted set of URLs used to report native crashes on later requests. Callers
 * share one instance from getInstance, and isSupported requires arm64-v8a plus a library loaded by
 * HEIFDec.init. decode reads the whole stream, calls HEIFDec.decode and copies the pixels into an
 * RGB_565 bitmap. addUrl and removeUrl add and remove URLs in the stored "mic_url_set". Both first
 * call appendCrashInfo, which once per instance writes any URLs left in that set into the request
 * stats and empties it.
 */
package com.meituan.android.libheif;

import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.RequestStats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class HeifBitmapDecoder {
    static {
        PaladinFacade.recordId(4682636657151980528L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only by the HEIFDec.init callback, and read by init and isSupported.
     */
    public static boolean libLoaded = false;
    /**
     * Guards crashCheckPending and each read-modify-write of the stored URL set.
     */
    public Object lock;
    public static volatile HeifBitmapDecoder instance;
    /**
     * Created lazily by whichever of appendCrashInfo, addUrl or removeUrl runs first. If creation
     * throws, that call returns without doing anything.
     */
    public CIPStorageCenter storage;
    /**
     * Stays true until an appendCrashInfo call with non-null stats has read and cleared the stored
     * set.
     */
    public boolean crashCheckPending;

    public HeifBitmapDecoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11601098)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11601098);
            return;
        }
        lock = new Object();
        crashCheckPending = true;
    }

    public static HeifBitmapDecoder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14383217)){
            return (HeifBitmapDecoder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14383217);
        }
        // Double-checked locking on the volatile field, so only one instance is published even
        // when threads race.
        if (instance == null) {
            synchronized (HeifBitmapDecoder.class) {
                if (instance == null) {
                    instance = new HeifBitmapDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * decode builds this only after isSuccess passes, so errCode is 0 or -2 here.
     */
    public static class DecodeResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int errCode;
        public Bitmap bitmap;

        public DecodeResult(int errCode, Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{errCode, bitmap}, this, changeQuickRedirect, 6474863)){
                PatchProxy.accessDispatch(new Object[]{errCode, bitmap}, this, changeQuickRedirect, 6474863);
                return;
            }
            this.errCode = errCode;
            this.bitmap = bitmap;
        }
    }

    public DecodeResult decode(InputStream source, BitmapPool pool) {
        if (PatchProxy.isSupport(new Object[]{source, pool}, this, changeQuickRedirect, 4989525)){
            return (DecodeResult) PatchProxy.accessDispatch(new Object[]{source, pool}, this, changeQuickRedirect, 4989525);
        }
        // 首先读byte[]
        byte[] buffer = readStream(source);
        // 然后调用jni接口，transfer byte[]
        long start = System.currentTimeMillis();
        HEIFItem item = HEIFDec.decode(buffer, buffer.length);
        // A failed decode throws with both error codes instead of returning a DecodeResult.
        if (!item.isSuccess()) {
            throw new RuntimeException("decode error with code: " + item.getErrCode() + " subErr: " + item.getSubErrCode());
        } else {
            int errCode = item.getErrCode();
            // A dirty pooled bitmap may hold stale pixels. That is harmless here, because
            // copyPixelsFromBuffer overwrites every pixel.
            Bitmap outBmp = pool.getDirty(item.getWidth(), item.getHeight(), Bitmap.Config.RGB_565);
            // The pool returns null when it has no bitmap of this size and config.
            if (outBmp == null) {
                outBmp = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.RGB_565);
            }
            outBmp.copyPixelsFromBuffer(ByteBuffer.wrap(item.getData()));
            return new DecodeResult(errCode, outBmp);
        }
    }

    public void appendCrashInfo(RequestStats stats) {
        if (PatchProxy.isSupport(new Object[]{stats}, this, changeQuickRedirect, 14601719)){
            PatchProxy.accessDispatch(new Object[]{stats}, this, changeQuickRedirect, 14601719);
            return;
        }
        if (stats == null) {
            return;
        }
        synchronized (lock) {
            // Only the first completed check per instance reports anything. Later calls skip
            // straight out.
            if (crashCheckPending) {
                if (storage == null) {
                    try {
                        storage = CIPStorageCenter.instance(null, "mic_url_channel");
                    } catch (Exception e) {
                        // Returning here leaves crashCheckPending true, so a later call tries
                        // again.
                        return;
                    }
                }
                // URLs still in the set were added by addUrl and never removed. An empty default
                // means there is nothing to report.
                Set<String> stringSet = storage.getStringSet("mic_url_set", new HashSet<String>());
                if (stringSet.size() > 0) {
                    // For example, a stored set {u} appends " mic jni crash: [u]" to
                    // stats.extraInfo.
                    stats.extraInfo += (" mic jni crash: " + stringSet.toString());
                }
                // Clearing the set stops the same URLs from being reported twice.
                storage.setStringSet("mic_url_set", new HashSet<String>());
                crashCheckPending = false;
            }
        }
    }

    public byte[] readStream(InputStream in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 10225174)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 10225174);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads in 4096-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // do nothing
        }
        return out.toByteArray();
    }

    public boolean isHeicStream(InputStream stream) {
        if (PatchProxy.isSupport(new Object[]{stream}, this, changeQuickRedirect, 12708771)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{stream}, this, changeQuickRedirect, 12708771);
        }
        String header = "";
        try {
            // Bytes 8–11 of an ISO base media file hold the ftyp major brand. Only the exact four
            // characters "heic" match.
            byte[] fileHeader = new byte[12];
            stream.read(fileHeader);
            byte[] typeBytes = new byte[]{fileHeader[8], fileHeader[9], fileHeader[10], fileHeader[11]};
            header = new String(typeBytes);
        } catch (Exception e) {
        } finally {
            try {
                // Rewinding lets a later decode read from the start. An IOException from reset is
                // ignored.
                stream.reset();
            } catch (IOException e) {
            }
        }
        return "heic".equals(header);
    }

    public void addUrl(String url, RequestStats stats) {
        if (PatchProxy.isSupport(new Object[]{url, stats}, this, changeQuickRedirect, 15467443)){
            PatchProxy.accessDispatch(new Object[]{url, stats}, this, changeQuickRedirect, 15467443);
            return;
        }
        // Leftover URLs are reported before this URL joins the set.
        appendCrashInfo(stats);
        if (storage == null) {
            try {
                storage = CIPStorageCenter.instance(null, "mic_url_channel");
            } catch (Exception e) {
                return;
            }
        }
        synchronized (lock) {
            // The read, change and write all happen under the lock, so a concurrent addUrl or
            // removeUrl cannot overwrite this update.
            Set<String> set = storage.getStringSet("mic_url_set", new HashSet<String>());
            set.add(url);
            storage.setStringSet("mic_url_set", set);
        }
    }

    public void removeUrl(String url, RequestStats stats) {
        if (PatchProxy.isSupport(new Object[]{url, stats}, this, changeQuickRedirect, 128740)){
            PatchProxy.accessDispatch(new Object[]{url, stats}, this, changeQuickRedirect, 128740);
            return;
        }
        // Gives the crash check a chance to run even when only removals happen.
        appendCrashInfo(stats);
        if (storage == null) {
            try {
                storage = CIPStorageCenter.instance(null, "mic_url_channel");
            } catch (Exception e) {
                return;
            }
        }
        synchronized (lock) {
            Set<String> set = storage.getStringSet("mic_url_set", new HashSet<String>());
            // Removing a URL that is not present leaves the set unchanged, but the set is still
            // written back.
            set.remove(url);
            storage.setStringSet("mic_url_set", set);
        }
    }

    public boolean isSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14891711)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14891711);
        }
        // Both conditions must hold: a 32-bit ABI returns false even with the library loaded.
        return Build.CPU_ABI.equals("arm64-v8a") && libLoaded;
    }
}
