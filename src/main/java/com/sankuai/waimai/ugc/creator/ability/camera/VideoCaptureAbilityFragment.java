/*
 * Creates the video tab's fragment with empty arguments and a VideoCaptureAbility as its content.
 * It reports the page to PageReporter on each resume, with no separate handling for being shown
 * after hidden.
 */
package com.sankuai.waimai.ugc.creator.ability.camera;

import android.os.Bundle;

import com.sankuai.waimai.ugc.creator.framework.Ability;
import com.sankuai.waimai.ugc.creator.framework.UgcFragment;
import com.sankuai.waimai.ugc.creator.utils.PageReporter;

/**
 * The video tab of the media page: hosts VideoCaptureAbility and reports page visibility.
 */
public class VideoCaptureAbilityFragment extends UgcFragment {

    public static VideoCaptureAbilityFragment newInstance() {
        VideoCaptureAbilityFragment fragment = new VideoCaptureAbilityFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageReporter.onFragmentResume(this);
    }

    @Override
    public Ability createAbility() {
        return new VideoCaptureAbility(this);
    }
}
