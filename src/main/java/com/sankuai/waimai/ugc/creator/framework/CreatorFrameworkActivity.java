/*
 * Sets up a creator page: makes the page's stage, attaches the ability from createPage, builds its
 * view into a full-screen root and forwards the activity lifecycle to it. Activity results become
 * ActivityResultEvents offered to every ability on the stage.
 */
package com.sankuai.waimai.ugc.creator.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.ugc.creator.framework.event.ActivityResultEvent;
import com.sankuai.waimai.ugc.creator.framework.event.CodedEvent;

/**
 * Hosts one creator page: the ability from createPage fills the whole screen and gets the
 * activity's lifecycle, results and back presses as events.
 */
public abstract class CreatorFrameworkActivity extends FragmentActivity {
    public CreatorStage stage;
    public Ability page;

    public abstract Ability createPage();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stage = new CreatorStage(this);
        page = createPage();
        // Attaching before onCreate sets page.stage, so blocks the page registers from onCreate on
        // join this stage.
        stage.attach(page);
        page.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        View content = page.createView(getLayoutInflater(), root);
        page.view = content;
        if (content != null) {
            // The content fills the root whatever layout params createView chose.
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setContentView(root);
        // onViewCreated comes after setContentView, so bind work sees a view already in the
        // window.
        if (content != null) {
            page.onViewCreated(content);
        }
    }

    /** True when some ability of the page handled the event. */
    public boolean dispatchEvent(CodedEvent event) {
        return stage != null && stage.dispatchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    public void onDestroy() {
        // The page and its blocks tear down before the activity's own onDestroy.
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return value is dropped; every ability sees the result whether or not one handles
        // it.
        dispatchEvent(new ActivityResultEvent(requestCode, resultCode, data));
    }
}
