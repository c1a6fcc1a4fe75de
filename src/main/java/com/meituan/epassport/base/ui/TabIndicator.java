/*
 * Two-tab header for a ViewPager: the inflated layout supplies a left tab, a right tab and a
 * divider, and tapping a tab moves the pager to that page. setViewPager must run with an
 * adapter-backed pager before taps do anything, because it creates the page listener that both
 * pager swipes and tab taps go through. The selected tab is coloured and disabled while the other
 * is re-enabled, and a single-page adapter hides the right tab and the divider.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;

public class TabIndicator extends LinearLayout {

    public ViewPager viewPager;
    public TextView[] tabViews;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public View dividerView;

    public TabIndicator(Context context) {
        super(context);
        // Allocated before initViews, which fills both slots by position.
        tabViews = new TextView[2];
        initViews();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tabViews = new TextView[2];
        initViews();
    }

    public void setSelectedTabIndicatorColor(@ColorInt int color) {
        // Do nothing
    }

    public void setTabTextColors(@ColorInt int color) {
        // Do nothing
    }

    private void selectTab(int position, View v) {
        // Until setViewPager has created the listener, a tap is ignored.
        if (pageChangeListener == null) {
            return;
        }
        // The listener is called directly and the pager's own change callback can reach it again,
        // so the selection colours may be applied more than once with the same result.
        pageChangeListener.onPageSelected(position);
        viewPager.setCurrentItem(position, true);
        updateTabColors(position);
    }

    public final void initViews() {
        LinearLayout.inflate(getContext(), R.layout.epassport_pretty_tab_indicator, this);
        tabViews[0] = findViewById(R.id.left_tab);
        tabViews[1] = findViewById(R.id.right_tab);
        dividerView = findViewById(R.id.middle_divider);
        bindTabClick(0);
        bindTabClick(1);
    }

    public final void bindTabClick(final int position) {
        TextView tabView = getTabView(position);
        if (tabView == null) {
            return;
        }
        tabView.setOnClickListener(v -> selectTab(position, v));
    }

    public final boolean hasTwoTabs() {
        if (viewPager.getAdapter() == null) {
            return false;
        }
        final int count = viewPager.getAdapter().getCount();
        // True for one or two pages, not only two; an adapter with zero or more than two pages
        // stops pager events from recolouring the tabs.
        return count > 0 && count <= 2;
    }

    @Nullable
    public TextView getTabView(int index) {
        if (index < 0 || index > 1) {
            return null;
        }
        return tabViews[index];
    }

    public final void initPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                if (!canSelectTab(TabIndicator.this)) {
                    return;
                }
                applyTabSelection(TabIndicator.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Do nothing
            }
        };
    }

    public static boolean canSelectTab(TabIndicator indicator) {
        return indicator.hasTwoTabs();
    }

    public static void applyTabSelection(TabIndicator indicator, int position) {
        indicator.updateTabColors(position);
    }

    public final void updateTabColors(int position) {
        TextView tab = getTabView(position);
        // Tabs pair as 0 and 1, so 1 - position is the other tab; a position outside 0..1, such as
        // 2, yields a null tab and leaves the colours unchanged.
        TextView firstTab = getTabView(1 - position);
        if (tab == null || firstTab == null) {
            return;
        }
        tab.setTextColor(getResources().getColor(R.color.epassport_pw_text));
        tab.setEnabled(false);
        firstTab.setTextColor(getResources().getColor(R.color.epassport_status_bar_color));
        firstTab.setEnabled(true);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        initPageListener();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Colours the tab for the pager's current page straight away instead of waiting for a page
        // change.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        int tabCount = this.viewPager.getAdapter().getCount();
        if (tabCount == 1) {
            dividerView.setVisibility(View.GONE);
            tabViews[1].setVisibility(View.GONE);
        }
        for(int i=0; i<tabCount; i++){
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            // An empty title keeps the layout's own tab text, and pages past the second are
            // skipped by the length check.
            if (TextUtils.isEmpty(title) || tabViews.length <= i) {
                continue;
            }
            tabViews[i].setText(title);
        }
    }
}
