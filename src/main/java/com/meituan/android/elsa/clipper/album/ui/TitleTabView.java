/*
 * Row of title tabs for the album pages. setTabInfo stores the tab list, buildTabs inflates one
 * TabItemView per entry and marks the selected one, and onPageChanged moves that mark. A click
 * does not move the mark itself. It only passes the position to pageChangedCallback, and the mark
 * changes only when onPageChanged is invoked on this view. A selected tab shows a bold title and a
 * selected indicator.
 */
package com.meituan.android.elsa.clipper.album.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.elsa.clipper.album.AlbumTabInfo;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.List;

public class TitleTabView extends FrameLayout implements PageChangedCallback {

    static {
        PaladinFacade.recordId(1238926138449266510L);
    }

    /**
     * Null until the first setTabInfo call creates it. Later calls append to it rather than
     * replace it.
     */
    public List<AlbumTabInfo> tabs;
    /**
     * Holds the tab views in tab order, so a child's index equals its tab position.
     */
    public final LinearLayout tabContainer;

    /**
     * Position of the marked tab, 0 by default. buildTabs marks the first tab unless this was
     * changed earlier.
     */
    public int selectedIndex;
    public PageChangedCallback pageChangedCallback;

    public TitleTabView(@NonNull Context context) {
        this(context, null);
    }

    public TitleTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.elsa_layout_album_tab), this);
        tabContainer = findViewById(R.id.ll_tab_container);
    }

    public void setPageChangedCallback(PageChangedCallback pageChangedCallback) {
        this.pageChangedCallback = pageChangedCallback;
    }

    public void setTabInfo(List<AlbumTabInfo> tabList) {
        if (tabs == null) {
            this.tabs = new ArrayList<>();
        }
        this.tabs.addAll(tabList);
    }

    public void buildTabs() {
        // Nothing is built for a missing or empty list, which also keeps getChildAt below from
        // getting an index with no child.
        if (this.tabs == null || this.tabs.size() == 0) {
            return;
        }

        for (int i = 0, count = tabs.size(); i < count; i++) {
            AlbumTabInfo info = tabs.get(i);
            // The position is captured so the click listener can report which tab was tapped.
            final TabItemView tabView = new TabItemView(getContext(), i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Only tabs after the first get a left margin, giving equal gaps between tabs and none
            // before the first.
            if (i != 0) {
                lp.leftMargin = (int) getResources().getDimension(R.dimen.elsa_album_label_margin);
            }
            tabView.setLayoutParams(lp);
            tabView.setTitle(info.name);
            tabContainer.addView(tabView);
        }
        // Views are added to whatever the container already holds, so this index counts from its
        // first child.
        tabContainer.getChildAt(selectedIndex).setSelected(true);
    }

    @Override
    public void onPageChanged(PageChangedCallback pageChangedCallback, int position) {
        // A notice for the already-marked position is ignored, so the tab is not unselected and
        // reselected.
        if (selectedIndex == position) {
            return;
        }
        tabContainer.getChildAt(selectedIndex).setSelected(false);
        tabContainer.getChildAt(position).setSelected(true);
        selectedIndex = position;
    }

    public class TabItemView extends LinearLayout {
        public final TextView titleText;
        public final ImageView indicator;

        public TabItemView(Context context, int position) {
            super(context);
            LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.elsa_item_album_title_tab), this);
            titleText = findViewById(R.id.title_tv);
            indicator = findViewById(R.id.indicator);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the marked tab does nothing. Otherwise the position goes to the
                    // callback, and with no callback set the click has no effect.
                    if (selectedIndex == position) {
                        return;
                    }
                    if (pageChangedCallback != null) {
                        pageChangedCallback.onPageChanged(TitleTabView.this, position);
                        LogUtils2.log("TitleTabView", "click tab:" + position);
                    }
                }
            });
        }

        @Override
        public void setSelected(boolean selected) {
            // The state is copied to the title and indicator so their state-dependent drawing
            // follows this tab. The title also switches between bold and normal.
            super.setSelected(selected);
            titleText.setSelected(selected);
            indicator.setSelected(selected);
            if (selected) {
                titleText.setTypeface(null, Typeface.BOLD);
            } else {
                titleText.setTypeface(null, Typeface.NORMAL);
            }
        }

        public void setTitle(String title) {
            titleText.setText(title);
        }
    }
}
