/*
 * Lists selectable accounts, each row showing the enterprise name and a line made of the person's
 * name and account. A tap on the whole row and a tap on the select icon both go to the same
 * OnAccountItemClickListener with the account and its position, each through a
 * ThrottledClickListener subclass. Accounts are only appended through addAccounts; nothing here
 * removes or replaces them.
 */
package com.meituan.ssologin.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.ssologin.entity.SelectAccountInfo;
import com.meituan.ssologin.utils.ThrottledClickListener;
import com.meituan.ssologin.view.widget.OnAccountItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAccountAdapter extends RecyclerView.Adapter<SelectAccountAdapter.SelectAccountViewHolder> {
    public List<SelectAccountInfo> accounts;

    public OnAccountItemClickListener listener;

    public SelectAccountAdapter() {
        accounts = new ArrayList<>();
    }

    @NonNull
    @Override
    public SelectAccountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View root = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.select_account_item, viewGroup, false);
        return new SelectAccountViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectAccountViewHolder selectAccountViewHolder, final int i) {
        final int position = i;

        // This handler looks the account up again at tap time by the position captured here, while
        // the icon handler in bind uses the SelectAccountInfo captured at bind time.
        selectAccountViewHolder.itemView.setOnClickListener(new ThrottledClickListener(){
            @Override
            public void handleClick(View v){
                if(listener != null){
                    listener.onItemClick(v, accounts.get(position), position);
                }
            }
        });

        selectAccountViewHolder.bind(accounts.get(i),i);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void addAccounts(List<SelectAccountInfo> accounts){
        // Appends to what is already held, so calling it twice with the same list shows each
        // account twice.
        this.accounts.addAll(accounts);
    }

    public void setListener(OnAccountItemClickListener listener) {
        this.listener = listener;
    }

    public class SelectAccountViewHolder extends RecyclerView.ViewHolder {
        public TextView entNameText;
        public TextView infoText;
        public ImageView selectIcon;

        public SelectAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            entNameText = itemView.findViewById(R.id.mCorpMame);
            infoText = itemView.findViewById(R.id.mInfoText);
            selectIcon = itemView.findViewById(R.id.mSelectIcon);
        }

        public void bind(final SelectAccountInfo info, final int position) {
            if (info != null) {
                entNameText.setText(info.getEntName());
                // With a name the line is name, space, account, so name A and account a1 give "A
                // a1"; an empty name shows the account alone.
                if (TextUtils.isEmpty(info.getName())) {
                    infoText.setText(info.getAccount());
                } else {
                    infoText.setText(info.getName() + " " + info.getAccount());
                }

                selectIcon.setOnClickListener(new ThrottledClickListener(){
                    @Override
                    public void handleClick(View v){
                        // The listener field is read on each tap, so one set through setListener
                        // after binding still receives clicks.
                        if(listener != null){
                            listener.onItemClick(v, info, position);
                        }
                    }
                });
            }
        }
    }
}
