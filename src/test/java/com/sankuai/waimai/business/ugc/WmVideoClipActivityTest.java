/*
 * Follows one video from the album to the clip page and then to the filter page. A stub media
 * store provider returns a single row for a temporary file. The metadata retriever shadow gives
 * that file a 100 s duration and a 1080 by 1920 size, so the album query yields a VideoData that
 * the router passes on as input_media_data. The test moves the clip range by calling the block's
 * callbacks directly and checks the clamped start and end. It then opens the filter page for a
 * result and builds it from the captured intent, to see that the same file and duration arrive.
 */
package com.sankuai.waimai.business.ugc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.sankuai.waimai.ugc.creator.ability.album.AlbumAbility;
import com.sankuai.waimai.ugc.creator.ability.videoclip.VideoClipAbilityBlock;
import com.sankuai.waimai.ugc.creator.ability.videofilter.VideoFilterAbilityBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * A video picked in the album opens the clip page by its route: its preview reads the video's duration (the engine
 * has none, so from the file's metadata), the range keeps within the session's clip limits (3 s to 60 s by default)
 * and goes on to the filter page, which opens with the same video and duration.
 */
@RunWith(RobolectricTestRunner.class)
public class WmVideoClipActivityTest {

    /** The device's media store, holding one 100 s video. */
    public static class AlbumWithAVideo extends ContentProvider {
        /**
         * Set by the test before the provider is registered and read on every query, so each query
         * returns this one file.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The row values are positional, so they must follow the order of the projection the
            // album query asks for. MatrixCursor.addRow throws if the projection has a different
            // number of columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 2048, 1080, 1920,
                    System.currentTimeMillis() / 1000, 100000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void albumVideoOpensTheClipPageWithItsDurationAndGoesOnToTheFilterPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The read permission is granted before the album is queried.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = File.createTempFile("picked", ".mp4");
        AlbumWithAVideo.path = file.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY sends the album's media store queries to this
        // stub.
        Robolectric.setupContentProvider(AlbumWithAVideo.class, MediaStore.AUTHORITY);
        // The metadata shadow is keyed by path, so the same absolute path must be used here and in
        // the provider row.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "100000");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        // The first result is cast to VideoData, so the test fails there if the query returns an
        // image or nothing at all.
        VideoData picked = (VideoData) AlbumAbility.queryMedia(app, 2, "waimai").get(0);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putParcelable("input_media_data", picked);
        RouterUtils.launchPage(host, "VIDEO_CLIP_PAGE", params, 0, 2);
        Intent clipIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(WmVideoClipActivity.class.getName(), clipIntent.getComponent().getClassName());

        WmVideoClipActivity clip = Robolectric.buildActivity(WmVideoClipActivity.class, clipIntent).setup().get();
        VideoClipAbilityBlock page = (VideoClipAbilityBlock) clip.page;
        // The 100000 ms duration is compared as a double with zero tolerance.
        assertEquals(100000, page.previewBlock.mediaInfos.get(0).getDuration(), 0);
        // the first 60 s are picked
        assertEquals("已选取60.0s", page.rangeText.getText().toString());

        // 0..100 s is longer than 60 s, so the start follows the end
        page.onRangeMoved(false, 100000);
        // Worked example: the end is moved to 100000 ms, and 100000 - 60000 = 40000, so the start
        // is pulled up to keep the range at the 60 s maximum.
        assertEquals(40000, page.clipStartTime);
        // a start closer than 3 s to the end stops 3 s before it
        page.onRangeMoved(true, 99000);
        // Worked example: the start is asked for 99000 with the end at 100000. The 1000 ms gap is
        // under the 3000 ms minimum, so the start becomes 100000 - 3000 = 97000 and the end stays
        // where it was.
        assertEquals(97000, page.clipStartTime);
        assertEquals(100000, page.clipEndTime);

        // The range is handed on as clipStartTime and clipEndTime extras in milliseconds; the -1
        // defaults make a missing extra fail.
        page.openFilterPage();
        ShadowActivity.IntentForResult forResult = shadowOf(clip).getNextStartedActivityForResult();
        // The filter page is started for a result under the clip block's own request code.
        assertEquals(VideoClipAbilityBlock.REQUEST_CODE_FILTER, forResult.requestCode);
        Intent filterIntent = forResult.intent;
        assertEquals(WmVideoEditActivity.class.getName(), filterIntent.getComponent().getClassName());
        assertEquals(97000, filterIntent.getLongExtra("clipStartTime", -1));
        assertEquals(100000, filterIntent.getLongExtra("clipEndTime", -1));

        // Building the filter activity from the captured intent checks that the video itself, and
        // not only the range, is carried over.
        WmVideoEditActivity filter = Robolectric.buildActivity(WmVideoEditActivity.class, filterIntent).setup().get();
        VideoFilterAbilityBlock filterPage = (VideoFilterAbilityBlock) filter.page;
        assertEquals(file.getAbsolutePath(), filterPage.previewBlock.mediaInfos.get(0).getFilePath());
        assertEquals(100000, filterPage.previewBlock.mediaInfos.get(0).getDuration(), 0);
    }
}
