/*
 * Builds the action bar laid over the camera viewfinder, holding a close button and a
 * camera-switch button. onCreateView inflates the layout, and onViewCreated looks up both buttons,
 * wires their clicks and makes them visible. Close calls the activity's onBackPressed only when
 * ActivityUtils reports the activity valid. Switch flips isFrontCamera and then calls onResume on
 * the LifecycleHandler. hideButtons and showButtons change both buttons together and do nothing
 * before onViewCreated has set them.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.handler.LifecycleHandler;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;

/**
 * 拍摄页取景框组件
 */
public class CameraViewfinderBlock extends CreatorBaseComponent {

  private ImageView closeButton;
  private ImageView changeShotButton;
  /**
   * Starts false and flips on each switch tap; it is package-visible, not private, so other code
   * in this package can read it.
   */
  boolean isFrontCamera = false;

  @Override
  public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
    return layoutInflater.inflate(R.layout.wm_ugc_camera_viewfinder_actionbar_block, viewGroup, false);
  }

  public void hideButtons() {
    if (closeButton != null) {
      closeButton.setVisibility(View.GONE);
    }
    if (changeShotButton != null) {
      changeShotButton.setVisibility(View.GONE);
    }
  }

  public void showButtons() {
    if (closeButton != null) {
      closeButton.setVisibility(View.VISIBLE);
    }
    if (changeShotButton != null) {
      changeShotButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onViewCreated(@NonNull View contentView) {
    super.onViewCreated(contentView);
    closeButton = (ImageView) this.findViewById(R.id.iv_ugc_camera_close);
    changeShotButton = (ImageView) this.findViewById(R.id.iv_ugc_camera_change_shot);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ActivityUtils.isActivityValid(CameraViewfinderBlock.this.getActivity())) {
          CameraViewfinderBlock.this.getActivity().onBackPressed();
        }
      }
    });
    changeShotButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Flipped before the handler call, so whatever that resume reads already sees the new
        // camera side.
        isFrontCamera = !isFrontCamera;
        CameraViewfinderBlock.this.getHandler(LifecycleHandler.class).onResume();
      }
    });
    closeButton.setVisibility(View.VISIBLE);
    changeShotButton.setVisibility(View.VISIBLE);
  }
}
