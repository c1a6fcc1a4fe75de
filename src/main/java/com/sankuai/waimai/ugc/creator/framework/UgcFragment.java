/*
 * Puts one ability into a fragment: onCreateView creates it, attaches it to the creator activity's
 * stage and builds its view, and later fragment callbacks forward to it. The ability lives as long
 * as the fragment's view, not the fragment.
 */
package com.sankuai.waimai.ugc.creator.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.ugc.creator.framework.event.CodedEvent;

/**
 * A fragment whose content is one ability, joined to the stage of its creator page.
 */
public class UgcFragment extends Fragment {
    @Nullable public Ability ability;

    /**
     * Returning null, as the default createBlock does, gives the fragment no view and turns every
     * forward into a no-op.
     */
    public Ability createAbility() {
        return createBlock();
    }

    public Ability createBlock() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ability = createAbility();
        if (ability == null) {
            return null;
        }
        if (ability.hostFragment == null) {
            ability.hostFragment = this;
        }
        // Outside a CreatorFrameworkActivity the ability gets a stage of its own, which no
        // activity dispatches events to.
        CreatorStage stage = getActivity() instanceof CreatorFrameworkActivity
                ? ((CreatorFrameworkActivity) getActivity()).stage : new CreatorStage(getActivity());
        stage.attach(ability);
        // Attached before onCreate so the ability already has its stage while it creates blocks.
        ability.onCreate(savedInstanceState);
        ability.view = ability.createView(inflater, container);
        return ability.view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ability != null) {
            ability.onViewCreated(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ability != null) {
            ability.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ability != null) {
            ability.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ability != null) {
            // Destroying here releases the ability and detaches it from the stage; a new view
            // builds a new ability through createAbility.
            ability.onDestroy();
        }
    }

    /** Plays or stops the fragment's video; pages without video ignore it. */
    public void setVideoActive(boolean active) {
    }

    public boolean handleEvent(CodedEvent event) {
        return ability != null && ability.onEvent(event);
    }
}
