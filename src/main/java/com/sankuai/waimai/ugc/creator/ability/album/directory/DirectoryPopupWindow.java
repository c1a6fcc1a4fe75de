/*
 * Shows a full-width popup that lists media directories through DirectoryAdapter and passes a
 * tapped row's index to an OnDirectoryClickListener. Every constructor chains into the
 * four-argument one, which sets up the window's touch and size behaviour. setListener must be
 * called before showDirectories, because showDirectories hands the current listener to a new
 * adapter, and later changes do not reach that adapter. showDirectories rebuilds the content on
 * each call but does not display the window, so the caller still has to show it.
 */
package com.sankuai.waimai.ugc.creator.ability.album.directory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaCollection;

import java.util.List;

public class DirectoryPopupWindow extends PopupWindow {

    public OnDirectoryClickListener listener;
    public Context context;

    public DirectoryPopupWindow(@NonNull Context context) {
        this(context, null);
    }

    public DirectoryPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Defaults to the platform's list popup style when no style attribute is given.
        this(context, attrs, R.attr.listPopupWindowStyle);
    }

    public DirectoryPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DirectoryPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
        defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The context is kept because showDirectories needs it to convert dp and to inflate the
        // content.
        this.context = context;
        // A background is needed for outside touches to close the window, and a transparent one
        // leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focus lets the popup take key events, so the back key closes it.
        setFocusable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showDirectories(List<MediaCollection> directories) {
        // Show six and a half rows of 78dp each
        setHeight((int) (6.5f * DisplayUtils.dip2px(context, 78.0F)));
        View popupView = LayoutInflater.from(context).inflate(R.layout.wm_ugc_media_picker_popup_directory, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.pop_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The popup rises from the album's title bar below it, so the list starts at its bottom edge: the first
        // directory sits next to the title and the half row at the top shows that more can be scrolled to.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        DirectoryAdapter adapter = new DirectoryAdapter(directories, listener);
        recyclerView.setAdapter(adapter);
        setContentView(popupView);
    }

    public void setListener(OnDirectoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position is the index into the list last passed to showDirectories.
     */
    public interface OnDirectoryClickListener {
        void onDirectorySelected(int position);
    }


}
