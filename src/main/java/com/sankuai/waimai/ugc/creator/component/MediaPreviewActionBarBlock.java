/*
 * The top action bar of a media preview page holds a back button, a mute toggle, an optional
 * delete button and a "current / total" indicator. The pager drives it through
 * SelectionStateHandler: onProgressChanged updates the indicator and stores the shown position,
 * and onPageSelected shows or hides the mute button. deleteEnabled is read only once, in
 * bindViews, so onIntentReceived must run before the views are bound or the delete button stays
 * hidden. Confirmed deletion returns RESULT_OK with a "deleteIndex" extra and finishes the
 * activity.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.roodesign.resfetcher.widgets.RooImageView;
import com.meituan.roodesign.widgets.dialog.RooDialog;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.handler.SelectionStateHandler;
import com.sankuai.waimai.ugc.creator.handler.SwitchHandler;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.widgets.SafeClickListener;

public class MediaPreviewActionBarBlock extends CreatorBaseComponent implements SelectionStateHandler {

    public RooImageView backButton;
    public RooImageView muteButton;
    public RooImageView deleteButton;
    /**
     * False unless the intent sets "enableDelete", so by default no delete button is shown.
     */
    public boolean deleteEnabled;
    /**
     * Starts true, so previews begin muted until the user taps the toggle.
     */
    public boolean muted;
    /**
     * Zero-based position of the shown item, sent back as "deleteIndex"; for the third page the
     * pager calls onProgressChanged(3, n), the text shows "3" and this field holds 2.
     */
    public int currentIndex;
    public TextView currentIndexText;
    public TextView totalCountText;

    public MediaPreviewActionBarBlock() {
        muted = true;
        currentIndex = 0;
        deleteEnabled = false;
    }

    @Override
    public String getName() {
        return "MediaPreviewActionBarBlock";
    }

    @Override
    public boolean isReady() {
        return muted;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.wm_ugc_creator_action_bar_media_preview, container, false);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // Needs bindViews to have run first, since muteButton is null until then and this line
        // would throw.
        muteButton.setImageResourceByResName(muted ? "ugccreator_video_mute_icon" : "ugccreator_video_unmute_icon");
    }

    // mode 1 hides the back button, any other value shows it
    public void setBackButtonVisibility(int mode) {
        // Lets callers set visibility before the views are bound without failing.
        if (backButton == null) {
            return;
        }
        if (mode == 1) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(int currentIndex, int totalCount) {
        //0-based index
        this.currentIndex = currentIndex - 1;
        // The indicator shows the 1-based value exactly as received, while the field above keeps
        // the 0-based one.
        currentIndexText.setText(String.valueOf(currentIndex));
        totalCountText.setText(String.valueOf(totalCount));
    }

    @Override
    public void bindViews(View view) {
        backButton = (RooImageView) findViewById(R.id.media_preview_action_bar_back_btn);
        muteButton = (RooImageView) findViewById(R.id.media_preview_action_bar_mute_btn);
        deleteButton = (RooImageView) findViewById(R.id.media_preview_action_bar_delete_btn);
        // Visibility is fixed here at bind time; later changes to deleteEnabled do not show or
        // hide the button.
        deleteButton.setVisibility((deleteEnabled ? View.VISIBLE : View.GONE));
        currentIndexText = (TextView) findViewById(R.id.tv_indicator_cur_num);
        totalCountText = (TextView) findViewById(R.id.tv_indicator_total_num);

        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only goes back while ActivityUtils reports the activity as active.
                if (ActivityUtils.isActive(getActivity())) {
                    getActivity().onBackPressed();
                }
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state; the SwitchHandler ability is told the new value before
                // the local state and icon change.
                boolean mute = !muted;
                getAbility(SwitchHandler.class).onToggled(mute);
                setMuted(mute);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on a context themed with RooDesign light, whatever the host
                // activity's theme is.
                Context context = new ContextThemeWrapper(getContext(), R.style.Theme_RooDesign_Light_NoActionBar);
                new RooDialog.Builder(context)
                        .setTitle(R.string.wm_ugc_creator_delete_alert)
                        .setPositiveButton(R.string.wm_ugc_creator_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ActivityUtils.isActive(getActivity())) {
                                    Intent intent = new Intent();
                                    // currentIndex is read when the user confirms, so it names the
                                    // page shown at that moment.
                                    intent.putExtra("deleteIndex", currentIndex);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            }
                        })
                        .setNegativeButton(R.string.wm_ugc_media_picker_cancel, null)
                        .show();

            }
        });
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // A missing extra keeps deletion disabled.
        this.deleteEnabled = RouterUtils.getBooleanExtra(intent, "enableDelete", false);
    }

    @Override
    public void onPageSelected(int visibility) {
        // The pager passes View.VISIBLE for video pages and View.GONE otherwise, so mute appears
        // only for videos.
        muteButton.setVisibility(visibility);
    }

}
