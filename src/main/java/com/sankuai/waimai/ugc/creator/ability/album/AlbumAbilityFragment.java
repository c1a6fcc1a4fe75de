/*
 * Builds the album tab's fragment with an AlbumAbility as its content. It reports the page as
 * shown both on resume and when the tab becomes visible again after being hidden, so either path
 * into view is counted.
 */
package com.sankuai.waimai.ugc.creator.ability.album;

import android.os.Bundle;

import com.sankuai.waimai.ugc.creator.framework.Ability;
import com.sankuai.waimai.ugc.creator.framework.UgcFragment;
import com.sankuai.waimai.ugc.creator.utils.PageReporter;

/**
 * The album tab of the media page: hosts AlbumAbility and reports page visibility.
 */
public class AlbumAbilityFragment extends UgcFragment {

    /**
     * An empty Bundle is set so getArguments() returns a Bundle rather than null.
     */
    public static AlbumAbilityFragment newInstance() {
        AlbumAbilityFragment fragment = new AlbumAbilityFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The album is hidden, not removed, when another tab is chosen, so showing it reports here.
        if (!hidden) {
            PageReporter.onFragmentResume(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageReporter.onFragmentResume(this);
    }

    @Override
    public Ability createAbility() {
        return new AlbumAbility(this);
    }
}
