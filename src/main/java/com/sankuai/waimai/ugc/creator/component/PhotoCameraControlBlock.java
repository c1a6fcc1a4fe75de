/*
 * A camera control area holds one capture button, inflated from its own layout. A click, through
 * SafeClickListener, first reports a page event for the activity and then calls onDestroy on the
 * LifecycleHandler ability.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.handler.LifecycleHandler;
import com.sankuai.waimai.ugc.creator.utils.PageReporter;
import com.sankuai.waimai.ugc.creator.widgets.SafeClickListener;

public class PhotoCameraControlBlock extends CreatorBaseComponent {

    public View cameraButton;

    @Override
    public void bindViews(@NonNull View view) {
        // The base class binding runs before the button is looked up and wired.
        super.bindViews(view);
        cameraButton = findViewById(R.id.photo_camera_control_btn);
        cameraButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                PageReporter.reportEventThree(getActivity());
                getAbility(LifecycleHandler.class).onDestroy();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.wm_ugc_camera_photo_control_block, container, false);
    }
}
