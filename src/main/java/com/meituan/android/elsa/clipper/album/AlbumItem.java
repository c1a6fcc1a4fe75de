/*
 * Filled field by field by AlbumQuery from a MediaStore row; key() is the id as a string and is
 * what selection state and view tags use. thumbnail reads the file at path on the calling thread.
 */
package com.meituan.android.elsa.clipper.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 相册中的一张图片或一段视频（MediaStore的一行），url为edfu://media/&lt;id&gt;
 */
public class AlbumItem {
    /** 媒体类型，value()为发给JS的名称 */
    public enum Type {
        VIDEO("video"), IMAGE("image");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public long id;
    public String path;
    public Type type;
    public int width;
    public int height;
    /** 时长，毫秒；图片为0 */
    public int duration;
    public int orientation;

    public String key() {
        return String.valueOf(id);
    }

    public Type type() {
        return type;
    }

    public String url() {
        return "edfu://media/" + id;
    }

    public int duration() {
        return duration;
    }

    public int orientation() {
        return orientation;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** 宽为thumbWidth的缩略图，按原图比例；文件无法解码时返回null */
    public Bitmap thumbnail(int thumbWidth) {
        Bitmap source;
        if (type == Type.VIDEO) {
            // Videos take the system's MINI_KIND frame and are then scaled like images.
            source = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so the sample factor is chosen before any pixels
            // are loaded; e.g. a 4000-wide photo for a 250 thumbnail gives inSampleSize 16.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = thumbWidth > 0 ? Math.max(1, options.outWidth / thumbWidth) : 1;
            options.inJustDecodeBounds = false;
            source = BitmapFactory.decodeFile(path, options);
        }
        // Returned as decoded when there is no target width or it already matches.
        if (source == null || thumbWidth <= 0 || source.getWidth() == thumbWidth) {
            return source;
        }
        // Keeps the ratio: a 500x375 source at width 250 gives 375*250/500 = 187, and never less
        // than 1.
        int thumbHeight = Math.max(1, source.getHeight() * thumbWidth / source.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(source, thumbWidth, thumbHeight, true);
        // createScaledBitmap can return the same bitmap, so the source is recycled only when it is
        // a different one.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
