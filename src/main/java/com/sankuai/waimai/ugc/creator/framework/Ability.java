/*
 * Builds a tree of page pieces: each ability owns a list of child blocks it registered, shares one
 * CreatorStage with the whole page, and gets its context from a host fragment or the stage's
 * activity. A parent registers a block with the stage and with its own list, then runs the block's
 * onCreate, createView and onViewCreated in that order. Lifecycle calls walk the block list
 * downward, and destroy ends with each ability releasing, dropping its view and leaving the stage.
 * Events and handler calls go through the stage to every attached ability rather than down the
 * tree.
 */
package com.sankuai.waimai.ugc.creator.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.ugc.creator.framework.event.CodedEvent;
import com.sankuai.waimai.ugc.creator.framework.event.EventList;
import com.sankuai.waimai.ugc.creator.handler.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of a creator page: builds its view, places child blocks into containers of that view,
 * follows the page lifecycle and takes events from the stage.
 */
public class Ability {
    /**
     * Set on construction, by the parent in registerAbility, or by UgcFragment; getActivity and
     * the fragment managers read it first.
     */
    @Nullable public Fragment hostFragment;
    /**
     * Set only by CreatorStage.attach through onAttachComponent; while null, registered blocks
     * join no stage and getHandlers returns an empty list.
     */
    @Nullable public CreatorStage stage;
    @Nullable public View view;
    /**
     * Children in registration order; lifecycle calls reach them in this order.
     */
    public final List<Ability> blocks = new ArrayList<>();

    public Ability() {
    }

    public Ability(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    /*================================ 生命周期 ======================*/
    public void onAttachComponent(CreatorStage stage) {
        this.stage = stage;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Hosts call this, not onCreateView; a subclass may override createView outright, and then
     * onCreateView is never reached.
     */
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    public void onViewCreated(View view) {
        bindViews(view);
    }

    public void bindViews(View view) {
    }

    public void onResume() {
        onResume2();
    }

    public void onPause() {
        onPause2();
    }

    public void onDestroy() {
        onDestroy2();
    }

    /*
     * The page lifecycle. A block that is a LifecycleHandler answers onResume/onPause/onDestroy
     * as handler calls, so the page reaches it through these instead.
     */
    public void onResume2() {
        // Iterates a copy so that a block adding blocks during its callback does not break the
        // loop.
        for (Ability block : new ArrayList<>(blocks)) {
            if (block instanceof LifecycleHandler) {
                block.onResume2();
            } else {
                block.onResume();
            }
        }
    }

    public void onPause2() {
        for (Ability block : new ArrayList<>(blocks)) {
            if (block instanceof LifecycleHandler) {
                block.onPause2();
            } else {
                block.onPause();
            }
        }
    }

    public void onDestroy2() {
        for (Ability block : new ArrayList<>(blocks)) {
            if (block instanceof LifecycleHandler) {
                block.onDestroy2();
            } else {
                block.onDestroy();
            }
        }
        // Runs after all children are destroyed, so a child's onRelease comes before its parent's;
        // the ability drops its view and leaves the stage last, after which stage events no longer
        // reach it.
        onRelease();
        destroyView();
        if (stage != null) {
            stage.detach(this);
        }
    }

    public void onRelease() {
    }

    public void destroyView() {
        view = null;
    }

    /*================================ 子组件 ======================*/
    /** Builds the block's view into the container with the given id of this ability's view. */
    public void addBlock(int containerId, Ability block) {
        // Precondition: this ability's view exists and holds a ViewGroup with that id; otherwise
        // findViewById yields null.
        addBlockToView((ViewGroup) findViewById(containerId), block);
    }

    public void addBlockToView(ViewGroup container, Ability block) {
        // Registering first gives the block its host fragment and stage, which getContext inside
        // createView needs.
        registerAbility(block);
        block.onCreate(null);
        View blockView = block.createView(LayoutInflater.from(getContext()), container);
        block.view = blockView;
        // A block with no view stays registered for events and lifecycle but gets no
        // onViewCreated.
        if (blockView != null) {
            container.addView(blockView);
            block.onViewCreated(blockView);
        }
    }

    /** Joins an ability to this page's stage and lifecycle, so that events and handler calls reach it. */
    public void registerAbility(Ability ability) {
        // A block keeps a host fragment it already has; only an unset one is inherited.
        if (ability.hostFragment == null) {
            ability.hostFragment = hostFragment;
        }
        if (stage != null) {
            stage.attach(ability);
        }
        blocks.add(ability);
    }

    /*================================ 事件机制 ======================*/
    public boolean onEvent(CodedEvent event) {
        return handleEvent(event);
    }

    public boolean handleEvent(CodedEvent event) {
        return false;
    }

    /** Calls on the returned object reach every ability of the page that implements the type. */
    public <T> T getAbility(Class<T> type) {
        // Without a stage the call goes to a fresh empty stage, so void calls do nothing,
        // primitive returns come back as zero or false and object returns as null.
        return stage != null ? stage.handler(type) : new CreatorStage(getActivity()).handler(type);
    }

    public <T> T getHandler(Class<T> type) {
        return getAbility(type);
    }

    /** The abilities of the page that implement the type, in attach order. */
    public <T> EventList<T> getHandlers(Class<T> type) {
        EventList<T> handlers = new EventList<>();
        if (stage != null) {
            // Walks the whole stage, not just this ability's blocks, so handlers anywhere on the
            // page are found.
            for (Ability ability : new ArrayList<>(stage.abilities)) {
                if (type.isInstance(ability)) {
                    handlers.add(type.cast(ability));
                }
            }
        }
        return handlers;
    }

    /*================================ Util相关 ======================*/
    public String getName() {
        return getClass().getSimpleName();
    }

    @Nullable
    public View getView() {
        return view;
    }

    @Nullable
    public View getContentView() {
        return view;
    }

    @Nullable
    public View findViewById(int id) {
        return view != null ? view.findViewById(id) : null;
    }

    @Nullable
    public View findView(int id) {
        return findViewById(id);
    }

    @Nullable
    public Fragment getFragment() {
        return hostFragment;
    }

    @Nullable
    public Activity getActivity() {
        // The fragment's activity wins; the stage's activity covers a fragment that is absent or
        // detached, and null comes back when neither is there.
        if (hostFragment != null && hostFragment.getActivity() != null) {
            return hostFragment.getActivity();
        }
        return stage != null ? stage.activity : null;
    }

    @Nullable
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * This is the activity itself, so it is null whenever getActivity is.
     */
    public Context getContext() {
        return getActivity();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public FragmentManager getChildFragmentManager() {
        return hostFragment != null ? hostFragment.getChildFragmentManager() : getFragmentManager();
    }

    public FragmentManager getFragmentManager() {
        // Without a host fragment the activity must be a FragmentActivity, as the cast requires.
        return hostFragment != null ? hostFragment.getFragmentManager()
                : ((android.support.v4.app.FragmentActivity) getActivity()).getSupportFragmentManager();
    }
}
