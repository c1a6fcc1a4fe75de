/*
 * Shows share channels as tappable icon-and-name cells in a RecyclerView. Tapping a cell passes
 * that cell's channel, together with the adapter's share parameters and listener, to
 * ShareHelper.dispatchShare, then reports onStart to the listener. Callers fill the adapter
 * through setShareData. It replaces the item list and the parameters used by every later tap, then
 * redraws all cells.
 */
package com.rentenia.android.share.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.data.ShareItemData;
import com.rentenia.android.share.ShareHelper;
import com.rentenia.android.share.listener.ShareListener;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ShareItemViewHolder> {

    public static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        /**
         * Inflates the layout without attaching it to the parent, because RecyclerView attaches
         * item views itself. It then caches the icon and name views so binding does not have to
         * look them up again.
         */
        public ShareItemViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            this.iconView = this.itemView.findViewById(R.id.kl_share_item_image);
            this.nameView = this.itemView.findViewById(R.id.kl_share_item_name);
        }
    }

    public List<ShareItemData> items;

    public KLShareParam shareParam;

    public ShareListener listener;

    public ShareItemAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * Dispatch runs before onStart, so the listener hears of the start only after dispatchShare
     * returns. shareParam and listener are read when the tap happens, so a later setShareData
     * changes what an already bound cell shares.
     */
    private void shareItem(ShareItemViewHolder holder, ShareItemData item, View v) {
        ShareHelper.dispatchShare(holder.iconView.getContext(), item.channel, shareParam, listener);
        if (listener != null) {
            listener.onStart(item.channel);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ShareItemViewHolder holder, final int position) {
        ShareItemData item = items.get(position);
        // A null item or one with no channel clears the recycled holder, so it shows an empty,
        // untappable cell.
        if (null == item || TextUtils.isEmpty(item.channel)) {
            holder.iconView.setImageDrawable(null);
            holder.nameView.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.iconView.setImageResource(item.channelIconResourceId);
        holder.nameView.setText(item.channelName);
        // The lambda captures this position's item, and each rebind replaces the holder's previous
        // click listener.
        holder.itemView.setOnClickListener(v -> shareItem(holder, item, v));
    }

    public void setShareData(@NonNull List<ShareItemData> items, @NonNull KLShareParam shareParam, ShareListener listener) {
        // Copies the elements into the adapter's own list instead of keeping the caller's list, so
        // later changes to the passed list do not reach the adapter until the next call.
        this.items.clear();
        this.items.addAll(items);
        this.shareParam = shareParam;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareItemViewHolder(parent, R.layout.kl_share_item);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
