/*
 * Drives the overlay for a video player: a cover image, a play button and a progress bar, where a
 * tap on the panel or the button toggles play and pause. The player arrives through bindPlayer,
 * which turns on looping, sets mute and runs a one-time prepare; onPlayStateChanged then maps each
 * numeric state to a layout of the overlay. While the device is off Wi-Fi, a connectivity receiver
 * shows network tips. onPause and onResume save and restore playing, and unregister and
 * re-register the receiver; onRelease unregisters it and frees the player.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.foundation.utils.NetworkUtils;
import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.foundation.utils.WifiUtils;
import com.sankuai.waimai.ugc.components.video.PlayEventAdapter;
import com.sankuai.waimai.ugc.components.video.VideoControlPanel;
import com.sankuai.waimai.ugc.components.video.VideoError;
import com.sankuai.waimai.ugc.components.video.VideoPlayer;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.handler.SelectionStateHandler;
import com.sankuai.waimai.ugc.creator.handler.SwitchHandler;
import com.squareup.picasso.Picasso;

public class VideoPlayControlBlock extends CreatorBaseComponent implements VideoControlPanel, SwitchHandler {

  private VideoData videoData;
  private boolean needPrepare;
  private VideoPlayer player;

  private View controlPanel;
  private ProgressBar progressBar;
  private ImageView coverView;
  private ImageView playButton;

  private boolean netAllowed = true;//忽略注册后立即收到的首次广播
  private boolean receiverRegistered = false;//是否注册过
  private boolean isRemoteUrl = true;//是否为远程地址

  public VideoPlayControlBlock(VideoData videoData, boolean needPrepare) {
    this.videoData = videoData;
    this.needPrepare = needPrepare;
    // True only for a non-empty uploadUrl that begins with "http", which also matches "https"; a
    // null or empty url gives false.
    isRemoteUrl = !StringUtils.isEmptyOrNull(videoData.uploadUrl) && videoData.uploadUrl.startsWith("http");
  }

  @Override
  public View getView() {
    return getContentView();
  }

  /**
   * savedState keeps playState as it was at the last onPause, so onResume restarts only if the
   * video was playing (state 3). Both start at 0, the idle state.
   */
  private int savedState = 0;
  private int playState = 0;

  @Override
  public void onPlayStateChanged(final int state, @NonNull VideoError error) {
    playState = state;
    switch (state) {
      case -1:
        showToastResource(R.string.wm_ugc_creator_video_play_error_tip_unknown);
        break;
      case 0:
        showIdle();
        break;
      case 1:
        showPrepared();
        break;
      // State 2 shows the paused layout but then calls start at once, so reaching this state
      // resumes playback.
      case 2:
        showPaused();
        if (player != null) {
          player.start();
        }
        break;
      case 3:
        showPlaying();
        break;
      case 4:
        showCompleted();
        break;
      default:
    }
  }

  @Override
  public void onPlayTimeUpdate(int currentTime, int totalDuration, int progress) {
    if (totalDuration > 0) {
      // Integer percentage from 0 to 100, multiplied before dividing to keep precision; for
      // example 45000 of 180000 gives 4500000 / 180000 = 25. The guard skips updates while the
      // duration is still 0.
      int realPercent = (currentTime * 100) / totalDuration;
      progressBar.setProgress(realPercent);
    }
  }

  private void togglePlaying() {
    if (player != null) {
      if (player.isPlaying()) {
        player.pause();
      } else {
        player.start();
      }
    }
  }

  private void showIdle() {
    dismissDialog();
    coverView.setVisibility(View.VISIBLE);
    playButton.setVisibility(View.VISIBLE);
    progressBar.setProgress(0);
  }

  private void showPrepared() {
    showDialog();
    coverView.setVisibility(View.VISIBLE);
    playButton.setVisibility(View.GONE);
  }

  private void showPlaying() {
    playButton.setVisibility(View.GONE);
    coverView.setVisibility(View.GONE);
    dismissDialog();
  }

  private void showPaused() {
    dismissDialog();
    coverView.setVisibility(View.VISIBLE);
    playButton.setVisibility(View.GONE);
  }

  private void showCompleted() {
    dismissDialog();
    coverView.setVisibility(View.GONE);
    playButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onToggled(boolean isEnabled) {
    setMuted(isEnabled);
  }

  private void setMuted(boolean isMuted) {
    if (player != null) {
      player.setMute(isMuted);
    }
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
    return layoutInflater.inflate(R.layout.wm_ugc_creator_video_play_control_panel, viewGroup, false);
  }

  @Override
  public void bindPlayer(VideoPlayer player) {
    this.player = player;
    if (this.player != null) {
      this.player.setLoop(true);
      this.player.setPlayEventListener(new PlayEventAdapter() {
        @Override
        public void onPrepared() {
          showDialog();
        }
      });
      // Muted by default; follows the SelectionStateHandler's isReady when that handler can be
      // fetched, and any exception while fetching leaves the video muted.
      boolean isMuted = true;
      try {
        SelectionStateHandler muteHandler = getHandler(SelectionStateHandler.class);
        isMuted = muteHandler.isReady();
      } catch (Exception e) {
        //获取失败时默认静音
      }
      setMuted(isMuted);
      // Cleared after the first prepare, so binding a player again does not prepare a second time.
      if (needPrepare) {
        this.player.prepare();
        needPrepare = false;
      }
    }
  }

  @Override
  public void onViewCreated(View contentView) {
    // The views are looked up first because updateCover, bindClicks and the state methods use them
    // without null checks.
    controlPanel = findViewById(R.id.rl_player_control_panel);
    progressBar = (ProgressBar) findViewById(R.id.pb_play_progress);
    coverView = (ImageView) findViewById(R.id.tv_video_cover);
    playButton = (ImageView) findViewById(R.id.iv_btn_play);
    updateCover();
    bindClicks();
    registerNetReceiver();
    updateNetworkTip();
  }

  private String networkType;

  private void updateNetworkTip() {
    networkType = NetworkUtils.getNetworkType(getContext());
    // 3G, 4G and 5G get the not-Wi-Fi tip, 2G the bad-network tip, and "invalid" or "Unavailable"
    // the no-network tip; any other value shows nothing.
    switch (networkType) {
      case "3G":
      case "4G":
      case "5G":
        showToastResource(R.string.wm_ugc_creator_video_play_not_wifi_tip);
        break;
      case "2G":
        showToastResource(R.string.wm_ugc_creator_video_play_bad_net_tip);
        break;
      case "invalid":
      case "Unavailable":
        showToastResource(R.string.wm_ugc_creator_video_play_invalid_net_tip);
    }
  }

  private void updateCover() {
    MediaData cover = videoData.coverImage;
    if (cover != null && !TextUtils.isEmpty(cover.uploadUrl)) {
      Picasso.with(getContext()).load(videoData.coverImage.uploadUrl).into(coverView);
      coverView.setVisibility(View.VISIBLE);
    } else {
      coverView.setVisibility(View.GONE);
    }
  }

  private void bindClicks() {
    controlPanel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        togglePlaying();
      }
    });
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        togglePlaying();
      }
    });
  }

  @Override
  public void onRelease() {
    super.onRelease();
    unregisterNetReceiver();
    if (player != null) {
      player.release();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    registerNetReceiver();
    updateNetworkTip();
    // Restarts only when the video was playing at the last pause and is not playing now; any other
    // saved state leaves it stopped.
    if (savedState == 3 && player != null && !player.isPlaying()) {
      player.start();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Captured before pausing, so the remembered value is the state before this pause.
    savedState = playState;
    if (player != null) {
      player.pause();
    }
    unregisterNetReceiver();
  }


  private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        // Registering for this sticky action delivers the current state at once, so the first
        // broadcast only clears netAllowed, and later broadcasts refresh the tip.
        if (!netAllowed) {
          updateNetworkTip();
        } else {
          netAllowed = false;
        }
      }
    }
  };


  private void registerNetReceiver() {
    if (receiverRegistered) {
      return;
    }
    // Registers only off Wi-Fi, and resets netAllowed so the first broadcast after this
    // registration is skipped too.
    if (!WifiUtils.isWifi(getContext())) {
      receiverRegistered = true;
      netAllowed = true;
      IntentFilter ifl = new IntentFilter();
      ifl.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      getContext().registerReceiver(networkReceiver, ifl);
    }
  }

  private void unregisterNetReceiver() {
    // The flag guard keeps a repeated call, or one made when registration was skipped on Wi-Fi,
    // from unregistering a receiver that is not registered.
    if (receiverRegistered) {
      receiverRegistered = false;
      if (getContext() != null) {
        getContext().unregisterReceiver(networkReceiver);
      }
    }
  }
}
