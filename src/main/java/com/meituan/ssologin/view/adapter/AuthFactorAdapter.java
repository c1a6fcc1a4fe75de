/*
 * Shows a list of authentication factors, one row per AuthFactor with its name and an icon loaded
 * by Glide. setFactors replaces the contents of an internal list and triggers a full rebind, and
 * onBindViewHolder fills each recycled AuthFactorViewHolder from that list. Taps on a row's
 * content container go to the OnFactorClickListener set through setListener, along with the row's
 * position and the factor found at that position when the tap happens.
 */
package com.meituan.ssologin.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentenia.android.sellermp.R;
import com.meituan.ssologin.entity.AuthFactor;

import java.util.ArrayList;
import java.util.List;

public class AuthFactorAdapter extends RecyclerView.Adapter<com.meituan.ssologin.view.adapter.AuthFactorAdapter.AuthFactorViewHolder> {
    /**
     * Owned by the adapter: setFactors copies into it rather than keeping the caller's list, so
     * later changes to that list do not reach the rows.
     */
    public List<com.meituan.ssologin.entity.AuthFactor> factors;
    public Context context;
    public com.meituan.ssologin.view.adapter.AuthFactorAdapter.OnFactorClickListener listener;

    public AuthFactorAdapter(Context context) {
        this.factors = new ArrayList<>();
        this.context = context;
    }

    @Override
    public AuthFactorAdapter.AuthFactorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        com.meituan.ssologin.view.adapter.AuthFactorAdapter.AuthFactorViewHolder viewHolder = new com.meituan.ssologin.view.adapter.AuthFactorAdapter.AuthFactorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.auth_list_new_item,viewGroup,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AuthFactorAdapter.AuthFactorViewHolder holder, final int position) {
        com.meituan.ssologin.entity.AuthFactor factor = factors.get(position);
        holder.nameText.setText(factor.getName());

        // The bundled placeholder drawable is shown while the icon loads, so a recycled row does
        // not keep showing the previous factor's icon.
        Glide.with(context).load(factor.getIcon()).placeholder(R.drawable.auth_icon).into(
                holder.iconView);

        holder.contentContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The position was captured at bind time, so it is checked against the current
                // list size before use; the listener is read at tap time, so one set after binding
                // still receives the event.
                if(listener != null && position >= 0 && position < factors.size()){
                    com.meituan.ssologin.entity.AuthFactor factor = factors.get(position);
                    listener.onFactorClick(position, factor);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return factors.size();
    }

    public void setFactors(List<com.meituan.ssologin.entity.AuthFactor> factors) {
        // Clearing first makes this a full replace rather than an append; a null argument makes
        // addAll throw.
        this.factors.clear();
        this.factors.addAll(factors);
        notifyDataSetChanged();
    }

    public void setListener(com.meituan.ssologin.view.adapter.AuthFactorAdapter.OnFactorClickListener listener) {
        this.listener = listener;
    }

    public interface OnFactorClickListener {
        void onFactorClick(int position, com.meituan.ssologin.entity.AuthFactor factor);
    }

    public class AuthFactorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconView;
        public View contentContainer;

        public AuthFactorViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.auth_type_name);
            iconView = (ImageView) itemView.findViewById(R.id.auth_type_icon);
            contentContainer = itemView.findViewById(R.id.content_container);
        }
    }
}
