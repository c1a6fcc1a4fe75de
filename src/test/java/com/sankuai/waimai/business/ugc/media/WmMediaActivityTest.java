/*
 * Tests the media select page with an album-only source. A stub media store provider serves the
 * files in storedImages, a static array that the second test fills with real temporary files in
 * two folders, so the album can group them by directory. The first test checks only the page's
 * shape: one tab, a hidden tab bar and the album fragment. The second waits for the album's
 * background load, opens the directory popup from the title and picks the Screenshots folder. It
 * then checks that the title, the list and the collection narrow to that folder's single image.
 */
package com.sankuai.waimai.business.ugc.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.ugc.creator.ability.album.AlbumAbility;
import com.sankuai.waimai.ugc.creator.ability.album.AlbumAbilityFragment;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The media page opens by its route; an album-only source shows the album without a tab bar. */
@RunWith(RobolectricTestRunner.class)
public class WmMediaActivityTest {

    /**
     * The JUnit rule creates a fresh temporary folder for each test and deletes it afterward, so
     * files from one test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Static because Robolectric creates the provider, so the test cannot hand it the files; it
     * starts empty, so a query before the second test fills it returns no rows.
     */
    static File[] storedImages = new File[0];

    /** The device's media store: the images of the test, newest first. */
    public static class ImageStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns are positional, so each row must follow the projection's order, and addRow
            // throws if the projection's length differs.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < storedImages.length; i++) {
                // The sixth value falls by one per index (1000, 999, 998), which gives the
                // newest-first order the class comment describes.
                cursor.addRow(new Object[] {storedImages[i].getPath(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 10, 100,
                        100, 1000 - i, 0});
            }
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
    public void albumOnlyMediaPageShowsTheAlbumWithoutTabs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putInt("sourceType", 1);
        RouterUtils.launchPage(host, "MEDIA_SELECT_PAGE", params, 0, 2);
        Intent mediaIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(WmMediaActivity.class.getName(), mediaIntent.getComponent().getClassName());

        WmMediaActivity media = Robolectric.buildActivity(WmMediaActivity.class, mediaIntent).setup().get();
        assertEquals(1, media.mediaFragment.tabTypes.length);
        // With the album as the only source there is a single tab, so the tab bar is hidden.
        assertEquals(View.GONE, media.mediaFragment.tabLayout.getVisibility());
        assertTrue(media.mediaFragment.currentFragment instanceof AlbumAbilityFragment);
    }

    @Test
    public void albumTitleOpensTheDirectoriesAndAChosenOneIsShown() throws Exception {
        // a.jpg and c.jpg share Camera and b.jpg is alone in Screenshots. newFolder creates a
        // folder only once, so the path for c.jpg is built from the root by hand.
        storedImages = new File[] {folder.newFolder("Camera").toPath().resolve("a.jpg").toFile(),
                folder.newFolder("Screenshots").toPath().resolve("b.jpg").toFile(),
                new File(folder.getRoot(), "Camera/c.jpg")};
        for (File image : storedImages) {
            // createNewFile returns false for an existing file, so this also proves the three
            // paths are distinct.
            assertTrue(image.createNewFile());
        }
        // The provider and the permission are set up before the page is built and starts reading
        // the store.
        Robolectric.setupContentProvider(ImageStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putInt("sourceType", 1);
        RouterUtils.launchPage(host, "MEDIA_SELECT_PAGE", params, 0, 2);
        WmMediaActivity media = Robolectric.buildActivity(WmMediaActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        AlbumAbility album = (AlbumAbility) media.mediaFragment.currentFragment.ability;
        // the media are read off the main thread and shown through it
        for (int i = 0; i < 100 && album.directories.isEmpty(); i++) {
            // Up to 100 rounds, about two seconds, until the directories fill. Each sleep gives
            // the background thread time to work, and each idle runs what it posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // All three images are listed before any directory is chosen.
        assertEquals(3, album.adapter.getItemCount());
        TextView title = (TextView) media.findViewById(R.id.tv_album_title);
        assertEquals("选择图片/视频", title.getText().toString());

        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(album.directoryPopup.isShowing());
        RecyclerView list = (RecyclerView) album.directoryPopup.getContentView().findViewById(R.id.pop_list);
        // all media, then the folders in the order of their newest image
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 0 is all media. Camera's newest image a.jpg (1000) is newer than Screenshots'
        // b.jpg (999), so Camera sits at 1 and Screenshots at 2.
        RecyclerView.ViewHolder screenshots = list.findViewHolderForAdapterPosition(2);
        assertEquals("Screenshots", ((TextView) screenshots.itemView.findViewById(R.id.tv_dir_name)).getText().toString());
        // The count of 1 is b.jpg alone.
        assertEquals("1", ((TextView) screenshots.itemView.findViewById(R.id.tv_dir_count)).getText().toString());
        screenshots.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing a folder dismisses the popup and puts the folder name in the title.
        assertFalse(album.directoryPopup.isShowing());
        assertEquals("Screenshots", title.getText().toString());
        assertEquals(1, album.adapter.getItemCount());
        // The collection now holds only storedImages[1], the Screenshots file.
        assertEquals(storedImages[1].getPath(), album.collection.getMediaList().get(0).path);
    }
}
