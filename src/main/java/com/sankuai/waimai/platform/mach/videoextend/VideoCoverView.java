/*
 * Control panel laid over a video player: it inflates a cover image, a time label and a mute
 * button, and bindData() decides from a VideoConfig which of them show. Once bindPlayer() has been
 * called, the mute button toggles the player's mute and the icon follows. Play-time updates write
 * the remaining time, and play-state changes decide whether the cover hides. The muted field
 * mirrors the last state passed to updateMuteIcon, so the click handler flips that stored value
 * rather than reading the player.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.roodesign.resfetcher.runtime.RooImageLoader;
import com.sankuai.meituan.mtimageloader.loader.ImageLoader;
import com.sankuai.waimai.ugc.components.video.VideoControlPanel;
import com.sankuai.waimai.ugc.components.video.VideoError;
import com.sankuai.waimai.ugc.components.video.VideoPlayer;
import com.sankuai.waimai.ugc.components.video.VideoPlayer2;

import java.util.Formatter;
import java.util.Locale;

public class VideoCoverView implements VideoControlPanel {
    public ImageView bottomImage;
    public TextView positionText;
    public ImageView muteButton;

    /**
     * These three flags are set by bindData; until then every optional element counts as hidden
     * for icon and cover updates.
     */
    public boolean coverVisible = false;
    public boolean positionVisible = false;
    public boolean muteVisible = false;
    /**
     * Last mute state given to updateMuteIcon; a button click toggles from this value.
     */
    private boolean muted = false;

    public View rootView;
    public VideoPlayer player;

    public VideoCoverView(@NonNull Context context) {
        initView(context);
    }

    /**
     * Returns 0:00 for zero, negative or a full day and more. For example, 3725000 ms gives
     * 1:02:05 and 65000 ms gives 1:05.
     */
    public static String formatTime(long msec) {
        if (msec <= 0 || msec >= 24 * 60 * 60 * 1000) {
            return "0:00";
        }
        long totalSeconds = msec / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%01d:%02d", minutes, seconds).toString();
        }
    }

    public final void initView(@NonNull Context context) {
        // Inflated without a parent; getView() hands this root out.
        rootView = LayoutInflater.from(context).inflate(R.layout.video_player_cover_layout,
                null,
                false);
        bottomImage = rootView.findViewById(R.id.iv_video_bottom);
        positionText = rootView.findViewById(R.id.play_position);
        muteButton = rootView.findViewById(R.id.mute_btn);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before bindPlayer() do nothing.
                if (player != null) {
                    final boolean mute = !muted;
                    player.setMute(mute);
                    updateMuteIcon(mute);
                }
            }
        });
    }

    public void bindData(@NonNull Context context, VideoConfig config) {
        if (config != null) {
            coverVisible = !config.hideCover;
            positionVisible = config.showPosition;
            muteVisible = config.showMute;

            if (bottomImage != null) {
                bottomImage.setVisibility(coverVisible ? View.VISIBLE : View.GONE);
                if (coverVisible) {
                    ImageLoader.getInstance().with(context).placeholder(R.drawable.wm_page_bg_bid_banner_item_place_holder_without_title)
                            .error(R.drawable.wm_page_bg_bid_banner_item_place_holder_without_title).centerCrop().load(config.coverUrl).into(bottomImage);
                }
            }
            if (positionText != null) {
                positionText.setVisibility(positionVisible ? View.VISIBLE : View.GONE);
            }
            if (muteButton != null) {
                muteButton.setVisibility(muteVisible ? View.VISIBLE : View.GONE);
            }
            // Runs after muteVisible is set, so the icon is drawn only when the button is shown;
            // the player's own mute is not changed here.
            updateMuteIcon(config.muted);
        }
    }

    public final void updateMuteIcon(boolean mute) {
        muted = mute;
        // When the button is hidden, only the stored state changes.
        if (muteButton != null && muteVisible) {
            if (mute) {
                RooImageLoader.setImage(muteButton, "waimai_c_volume_close");
            } else {
                RooImageLoader.setImage(muteButton, "waimai_c_volume_open");
            }
        }
    }

    @Override
    public void bindPlayer(VideoPlayer player) {
        this.player = player;
        // A plain VideoPlayer is shown as muted, while a VideoPlayer2 shows its own mute flag;
        // this replaces whatever state bindData last set.
        updateMuteIcon(!(player instanceof VideoPlayer2) || ((VideoPlayer2) player).mute);
    }

    // Shows the remaining play time.
    @Override
    public void onPlayTimeUpdate(int current, int total, int percent) {
        // Skipped while the label is hidden. The difference goes to formatTime as milliseconds, so
        // current 15000 and total 60000 show 0:45.
        if (positionText != null && positionText.getVisibility() == View.VISIBLE) {
            positionText.setText(formatTime(total - current));
        }
    }


    @Override
    public void onPlayStateChanged(int state, @NonNull VideoError error) {
        if (bottomImage != null && coverVisible) {
            // State 3 hides the cover and any other state shows it again; this applies only when
            // the config asked for a cover.
            bottomImage.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }


}
