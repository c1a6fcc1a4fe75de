/*
 * Overlay placed above the player. It gets play state and progress from the player through
 * PlayerViewCallback and turns taps into calls on controller. Playback commands go to controller,
 * while full screen moves videoView. Both are set from outside and may be null, in which case the
 * related taps do nothing. Full screen detaches videoView from its parent into the activity's
 * content view, after saving the parent, index, layout params and requested orientation;
 * exitFullscreen puts them back. Each change is reported to playStateListener as event code 13.
 */
package com.meituan.android.msi_video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.android.msi.video.param.VideoParam;
import com.meituan.android.mtplayer.video.callback.PlayerViewCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Controls laid over the player: last-frame image, centre play button, play/pause, progress bar and
 * full-screen toggle; full screen moves the video view into the activity's content and turns the screen.
 */
public class VideoCoverView extends FrameLayout implements PlayerViewCallback {
    /**
     * Receives start, pause, seek and isPlaying calls from the buttons and the bar.
     */
    private MsiVideoView2 controller;
    /**
     * The view moved into and out of full screen, and the source of the activity; it is set
     * separately from controller.
     */
    private MsiVideoView2 videoView;
    private PlayStateListener playStateListener;
    private VideoParam param;

    private final ImageView bottomImage;
    private final TextView centerPlay;
    private final LinearLayout controls;
    private final TextView playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final TextView fullscreenButton;
    /**
     * True while the user drags the bar, so progress updates from the player do not move the thumb
     * under the finger.
     */
    private boolean seeking;

    private boolean fullscreen;
    /**
     * Where videoView sat before full screen, used by exitFullscreen to put it back at the same
     * index with the same layout params. An index of -1 means it had no parent.
     */
    private ViewGroup originalParent;
    private int originalIndex;
    private ViewGroup.LayoutParams originalParams;
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public VideoCoverView(Context context) {
        super(context);
        bottomImage = new ImageView(context);
        bottomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bottomImage.setVisibility(GONE);
        // Added first, so the last-frame image lies under the centre button and the control bar.
        addView(bottomImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        centerPlay = new TextView(context);
        centerPlay.setText("\u25B6");
        centerPlay.setTextColor(Color.WHITE);
        centerPlay.setTextSize(36);
        centerPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.start();
                }
            }
        });
        addView(centerPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        // Translucent black behind the bottom bar.
        controls.setBackgroundColor(0x66000000);
        playButton = label(context, "\u25B6");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller == null) {
                    return;
                }
                // Pauses when playing and otherwise starts. The button symbol is not changed here;
                // onPlayStateChanged updates it when the player reports the new state.
                if (controller.isPlaying()) {
                    controller.pause();
                } else {
                    controller.start();
                }
            }
        });
        controls.addView(playButton);
        seekBar = new SeekBar(context);
        // Progress is kept in thousandths of the duration, so 1000 marks the end.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                if (controller != null) {
                    // Sends the thumb position as a fraction of 1: progress 250 becomes 0.25.
                    // Seeking happens only when the drag ends, not on every change.
                    controller.seek(bar.getProgress() / 1000f);
                }
            }
        });
        // Zero width with weight 1 lets the bar take all the space left between the buttons.
        controls.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = label(context, "00:00/00:00");
        controls.addView(timeText);
        fullscreenButton = label(context, "\u26F6");
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen) {
                    exitFullscreen();
                } else {
                    // The button always enters full screen in direction 90, landscape.
                    setState(90);
                }
            }
        });
        controls.addView(fullscreenButton);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // setPadding takes raw pixels, so the padding is not scaled by screen density.
        view.setPadding(16, 8, 16, 8);
        return view;
    }

    public void setPlayerControllerLocal(MsiVideoView2 controller) {
        this.controller = controller;
    }

    public void setVideoView(MsiVideoView2 videoView) {
        this.videoView = videoView;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setParam(VideoParam param) {
        this.param = param;
        // Controls show unless a param exists with controls set to false. The centre button shows
        // only while not playing and when showCenterPlayBtn allows it; a null param counts as
        // allowing both.
        boolean showControls = param == null || param.controls;
        controls.setVisibility(showControls ? VISIBLE : GONE);
        // Depends on controller being set first; without one it is treated as not playing.
        boolean playing = controller != null && controller.isPlaying();
        centerPlay.setVisibility(!playing && (param == null || param.showCenterPlayBtn) ? VISIBLE : GONE);
    }

    /** Back to the initial look: no frame image, progress at zero. */
    public void reset() {
        bottomImage.setImageBitmap(null);
        bottomImage.setVisibility(GONE);
        seekBar.setProgress(0);
        timeText.setText("00:00/00:00");
        playButton.setText("\u25B6");
        // Reapplying the current param recomputes the visibility of the controls and the centre
        // button for the reset state.
        setParam(param);
    }

    /** Shows the last frame when playback has ended. */
    public void setVideoBottomImage(Bitmap bitmap) {
        bottomImage.setImageBitmap(bitmap);
        // Passing null hides the image as well as clearing it.
        bottomImage.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Enters full screen in the given direction: 0 portrait, 90 or -90 landscape (-1: landscape). */
    public void setState(int direction) {
        Activity activity = videoView == null ? null : videoView.getActivity();
        // Returns without an activity or when already in full screen, so a second call cannot
        // overwrite the saved position.
        if (activity == null || fullscreen) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) videoView.getParent();
        // If the content view is missing, the method returns before anything is saved or moved.
        if (content == null) {
            return;
        }
        originalParent = parent;
        originalParams = videoView.getLayoutParams();
        // The index is read before removal, so it is the slot to reinsert into later.
        originalIndex = parent == null ? -1 : parent.indexOfChild(videoView);
        if (parent != null) {
            parent.removeView(videoView);
        }
        // Added last, so it draws above the page's own views and fills the content area.
        content.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Saved so exitFullscreen can restore it.
        originalOrientation = activity.getRequestedOrientation();
        // 0 locks portrait and -90 locks reverse landscape; 90, -1 or any other value locks
        // landscape.
        if (direction == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (direction == -90) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullscreen = true;
        // -1 is reported as 90, so listeners see horizontal.
        notifyFullscreen(direction == -1 ? 90 : direction);
    }

    public void exitFullscreen() {
        if (!fullscreen || videoView == null) {
            return;
        }
        // Removed from wherever it is now, normally the content view.
        ViewGroup current = (ViewGroup) videoView.getParent();
        if (current != null) {
            current.removeView(videoView);
        }
        // When there was no original parent, the view is only removed from the content view and
        // left detached.
        if (originalParent != null) {
            // The index is used while it is not beyond the current child count. If the parent lost
            // children in the meantime, for example index 3 with only 2 children left, the view is
            // appended at the end instead.
            if (originalIndex >= 0 && originalIndex <= originalParent.getChildCount()) {
                originalParent.addView(videoView, originalIndex, originalParams);
            } else {
                originalParent.addView(videoView, originalParams);
            }
        }
        Activity activity = videoView.getActivity();
        if (activity != null) {
            // Restores the orientation saved in setState.
            activity.setRequestedOrientation(originalOrientation);
        }
        fullscreen = false;
        // originalIndex and originalParams are not cleared; the next setState overwrites them.
        originalParent = null;
        notifyFullscreen(0);
    }

    private void notifyFullscreen(int direction) {
        fullscreenButton.setText(fullscreen ? "\u2715" : "\u26F6");
        if (playStateListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("fullScreen", fullscreen);
            // Payload for code 13 is the fullScreen flag and a direction: "vertical" for 0 or when
            // leaving, "horizontal" otherwise. For example, setState(-90) reports fullScreen true
            // with direction horizontal.
            data.put("direction", fullscreen ? (direction == 0 ? "vertical" : "horizontal") : "vertical");
            playStateListener.onPlayEvent(13, data);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /** Play state codes of MsiVideoView2: 3 playing, 4 paused, 7 ended, -1 error. */
    @Override
    public void onPlayStateChanged(int playState) {
        // Only state 3 counts as playing; every other state shows the play symbol and, if allowed,
        // the centre button.
        boolean playing = playState == 3;
        playButton.setText(playing ? "\u23F8" : "\u25B6");
        centerPlay.setVisibility(!playing && (param == null || param.showCenterPlayBtn) ? VISIBLE : GONE);
        if (playing) {
            // The end-frame image is hidden once playback resumes; other states leave it as it is.
            bottomImage.setVisibility(GONE);
        }
    }

    /** Progress: position and duration in ms. */
    @Override
    public void onStateChanged(int position, int duration, int percent) {
        // A zero or negative duration skips the update, which also avoids dividing by zero.
        if (duration <= 0) {
            return;
        }
        if (!seeking) {
            // Long arithmetic keeps the product from overflowing int on long clips. For example,
            // position 90000 ms of duration 360000 ms gives 250.
            seekBar.setProgress((int) (position * 1000L / duration));
        }
        timeText.setText(format(position) + "/" + format(duration));
    }

    /**
     * Shows whole seconds only, and minutes are not capped at 59, so 3725000 ms shows 62:05.
     */
    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
