/*
 * Builds a bar in code with a 44dp close-icon button at the start edge, shown or hidden by
 * backButtonMode, which sends the host activity a back press when tapped.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.widgets.SafeClickListener;

/**
 * Top bar of a preview page with a back button; mode 1 hides the button.
 */
public class FlowLineActionBarBlock extends CreatorBaseComponent {
    public final int backButtonMode;
    public ImageView backButton;

    public FlowLineActionBarBlock(int backButtonMode) {
        this.backButtonMode = backButtonMode;
    }

    /**
     * Overrides createView itself, so Ability's onCreateView step is skipped and the bar is built
     * without layout inflation.
     */
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        FrameLayout bar = new FrameLayout(getContext());
        backButton = new ImageView(getContext());
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = DisplayUtils.dip2px(getContext(), 44);
        bar.addView(backButton, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        // Every mode other than 1 shows the button.
        backButton.setVisibility(backButtonMode == 1 ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A click that arrives after the activity began finishing or was destroyed does
                // nothing.
                if (ActivityUtils.isActivityValid(getActivity())) {
                    getActivity().onBackPressed();
                }
            }
        });
        return bar;
    }
}
