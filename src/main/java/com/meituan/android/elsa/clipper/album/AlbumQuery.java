/*
 * Builds a selection over the external Files table from the media types and an optional bucket,
 * queries it through a privacy resolver made from the token, and maps each row into an AlbumItem
 * by PROJECTION column order. Exclusion and file checks run row by row in Java, so offset counts
 * only rows kept after them. Reading stops at limit.
 */
package com.meituan.android.elsa.clipper.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过隐私ContentResolver查询MediaStore中的图片和视频
 */
public class AlbumQuery {
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Rows are read by index in this order, 0 to 6; BUCKET_ID is there only for the selection.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Files.FileColumns.BUCKET_ID};

    private final ContentResolverProxy resolver;

    public AlbumQuery(Context context, String privacyToken) {
        resolver = Privacy.createContentResolver(context, privacyToken);
    }

    /**
     * dirId为目录(bucket) id，"-1"为全部目录；按添加时间排序（ascending为false时最新在前），
     * 跳过excludeKeys中的项和文件已不存在的项（checkFile为true时），取offset起的limit项
     */
    public List<AlbumItem> query(String dirId, boolean ascending, List<AlbumCategory> categories, int offset, int limit,
                                 List<String> excludeKeys, boolean checkFile) {
        List<AlbumItem> items = new ArrayList<>();
        // Without a resolver the query returns an empty list.
        if (resolver == null) {
            return items;
        }
        // All or the matching category turns a type on; an empty list turns both off, and the
        // query then returns an empty list.
        boolean video = categories.contains(AlbumCategory.All) || categories.contains(AlbumCategory.Video);
        boolean image = categories.contains(AlbumCategory.All) || categories.contains(AlbumCategory.Image);
        List<String> args = new ArrayList<>();
        // The types are ORed inside parentheses so the bucket condition ANDs with both, e.g.
        // "(media_type=? OR media_type=?) AND bucket_id=?" with args video type, image type,
        // dirId.
        StringBuilder selection = new StringBuilder("(");
        if (video) {
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        if (image) {
            selection.append(video ? " OR " : "").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (args.isEmpty()) {
            return items;
        }
        selection.append(")");
        // A null dirId or "-1" means all buckets.
        if (dirId != null && !"-1".equals(dirId)) {
            selection.append(" AND ").append(MediaStore.Files.FileColumns.BUCKET_ID).append("=?");
            args.add(dirId);
        }
        Cursor cursor = resolver.query(FILES_URI, PROJECTION, selection.toString(), args.toArray(new String[0]),
                MediaStore.Files.FileColumns.DATE_ADDED + (ascending ? " ASC" : " DESC"));
        if (cursor == null) {
            return items;
        }
        try {
            int skipped = 0;
            // A limit of 0 or less returns an empty list without reading rows.
            while (cursor.moveToNext() && items.size() < limit) {
                AlbumItem item = new AlbumItem();
                item.id = cursor.getLong(0);
                item.path = cursor.getString(1);
                // Any row that isn't a video is taken as an image; the selection lets in only
                // those two types.
                item.type = cursor.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? AlbumItem.Type.VIDEO : AlbumItem.Type.IMAGE;
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.duration = cursor.getInt(5);
                item.orientation = cursor.getInt(6);
                // Excluded rows and rows whose file is missing don't count toward offset.
                if ((excludeKeys != null && excludeKeys.contains(item.key())) || (checkFile && !new File(item.path).exists())) {
                    continue;
                }
                // With offset 2, the first two kept rows are skipped and the third is the first
                // added.
                if (skipped++ < offset) {
                    continue;
                }
                items.add(item);
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close();
        }
        return items;
    }
}
