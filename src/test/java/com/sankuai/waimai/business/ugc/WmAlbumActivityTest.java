/*
 * Drives the media preview page end to end under Robolectric. A helper asks the router for the
 * page from a bare host activity, checks the class and action of the intent it started, and builds
 * the preview activity from that intent. The tests then inspect the preview block's pager, the
 * indicator texts and the delete action. Media arrive under the media_data key either as a
 * parcelable list built by twoImages or as a JSON string, and index chooses the starting page.
 */
package com.sankuai.waimai.business.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.ugc.creator.ability.preview.mixed.MixedMediaPreviewAbilityBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/** The media preview page opens through the creator router's intent action and pages through the media given. */
@RunWith(RobolectricTestRunner.class)
public class WmAlbumActivityTest {

    /**
     * Returns a fully set-up preview activity. The host is only a launch point, and the assertions
     * fail the test if the router targeted another class or action.
     */
    private static WmAlbumActivity openPreview(Bundle params) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.launchPage(host, "MEDIA_PREVIEW_PAGE", params, 0, 2);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WmAlbumActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sankuai.waimai.ugc.creator.MEDIA_PREVIEW", started.getAction());
        // Building from the recorded intent, rather than from a fresh one, makes the page read
        // exactly the extras the router packed.
        return Robolectric.buildActivity(WmAlbumActivity.class, started).setup().get();
    }

    /**
     * Builds two local images with ids a and b. The index picks the start page, and enableDelete
     * is set so the delete button is shown.
     */
    private static Bundle twoImages(int index) {
        ArrayList<MediaData> media = new ArrayList<>();
        media.add(new ImageData("a", "/sdcard/a.jpg", 10, 100, 100, null, null, 1L));
        media.add(new ImageData("b", "/sdcard/b.jpg", 10, 100, 100, null, null, 2L));
        Bundle params = new Bundle();
        params.putParcelableArrayList("media_data", media);
        params.putInt("index", index);
        params.putBoolean("enableDelete", true);
        return params;
    }

    @Test
    public void mediaPreviewPageOpensThroughTheRouter() {
        WmAlbumActivity page = openPreview(twoImages(1));
        // Idling the main looper runs posted work, so the pager has created its child views before
        // they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        MixedMediaPreviewAbilityBlock preview = (MixedMediaPreviewAbilityBlock) page.page;
        assertEquals(2, preview.mediaPagerBlock.pager.getAdapter().getCount());
        assertEquals(1, preview.mediaPagerBlock.pager.getCurrentItem());
        // Index 1 is the second item, so the one-based current number reads 2, and the total reads
        // 2 for two items.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_indicator_cur_num)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_indicator_total_num)).getText().toString());
        boolean photoShown = false;
        // Any pager child being a PhotoView proves an image page was inflated, whichever child
        // slot holds it.
        for (int i = 0; i < preview.mediaPagerBlock.pager.getChildCount(); i++) {
            photoShown |= preview.mediaPagerBlock.pager.getChildAt(i) instanceof PhotoView;
        }
        assertTrue(photoShown);
    }

    @Test
    public void confirmedDeleteReturnsTheShownIndex() {
        // The page opens on index 1, so confirming delete must report 1 back.
        WmAlbumActivity page = openPreview(twoImages(1));
        View delete = page.findViewById(R.id.media_preview_action_bar_delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The confirmation is given through the latest dialog's positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands button clicks to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The -1 default makes a missing deleteIndex extra fail the check instead of passing as 0.
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("deleteIndex", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void mediaGivenAsJsonIsPagedAndAnIndexPastTheEndStartsAtTheFirstItem() {
        Bundle params = new Bundle();
        params.putString("media_data", "[{\"type\":0,\"url\":\"https://img.example/a.jpg\"},"
                + "{\"type\":0,\"url\":\"https://img.example/b.jpg\"}]");
        // Index 5 is past the two items, and the page falls back to item 0 rather than to the last
        // item.
        params.putInt("index", 5);
        WmAlbumActivity page = openPreview(params);
        MixedMediaPreviewAbilityBlock preview = (MixedMediaPreviewAbilityBlock) page.page;
        assertEquals(2, preview.mediaPagerBlock.pager.getAdapter().getCount());
        assertEquals(0, preview.mediaPagerBlock.pager.getCurrentItem());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_indicator_total_num)).getText().toString());
        // delete stays hidden unless the caller enables it
        assertEquals(View.GONE, page.findViewById(R.id.media_preview_action_bar_delete_btn).getVisibility());
    }
}
