/*
 * Shows a list of media directories in a RecyclerView, one row per directory with a cover picture,
 * a name and an item count, and reports the index of a tapped row to the listener it was given.
 * The adapter keeps the list and the listener by reference, and getItemCount reads the list's size
 * on each call, so the list must not be null. If the list changes, a notify call is needed before
 * the rows update. onCreateViewHolder inflates a row and finds its three views once, and
 * onBindViewHolder passes each non-null directory to the holder's bind.
 */
package com.sankuai.waimai.ugc.creator.ability.album.directory;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaCollection;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder> {

    public List<MediaCollection> directories;
    public DirectoryPopupWindow.OnDirectoryClickListener listener;

    public DirectoryAdapter(List<MediaCollection> directories,
                            DirectoryPopupWindow.OnDirectoryClickListener listener) {
        this.directories = directories;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DirectoryViewHolder holder, int position) {
        // A null entry is skipped, so a recycled holder keeps the views it was last bound with.
        MediaCollection mediaCollection = directories.get(position);
        if (mediaCollection != null) {
            holder.bind(mediaCollection, listener, position);
        }
    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_ugc_media_picker_item_directory,
            parent, false);
        return new DirectoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    public static class DirectoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView nameText;
        public TextView countText;

        public DirectoryViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once here so that each rebind only sets their content.
            coverImage = (ImageView) itemView.findViewById(R.id.iv_dir_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_dir_name);
            countText = (TextView) itemView.findViewById(R.id.tv_dir_count);
        }

        public void bind(@NonNull MediaCollection mediaCollection,
                         final DirectoryPopupWindow.OnDirectoryClickListener listener, final int position) {
            // With an empty list no cover is loaded, so a recycled row keeps whatever picture it
            // last showed.
            if (CollectionUtils.isNotEmpty(mediaCollection.getMediaList())) {
                // Use the first media item of the directory as its cover
                Picasso.with(itemView.getContext()).load(mediaCollection.getMediaList().get(0).path).into(coverImage);
            }
            nameText.setText(mediaCollection.getCategory());
            // size is called here without a null check, so getMediaList must return a list, even
            // an empty one.
            countText.setText(String.valueOf(mediaCollection.getMediaList().size()));
            // The listener is reattached on every bind and captures the position of that bind, so
            // tapping the third row reports 2.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDirectorySelected(position);
                    }
                }
            });
        }
    }
}
