/*
 * Shows a flat single-choice list of account names with no headers, so each adapter position
 * equals an account index. Each bound row is tagged with its position. A click stores that
 * position in selectedPosition and redraws every row, and getSelectedAccount returns the account
 * at that index, or null.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.AccountViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 不带分组排列的账户列表
 */
public class SingleAccountAdapter extends BaseAccountAdapter<AccountViewHolder> {

    public List<CustomerAccountInfo.AccountInfo> accounts;
    /**
     * -1 means nothing is chosen yet; any other value is an account index.
     */
    public int selectedPosition = -1;


    public SingleAccountAdapter(List<CustomerAccountInfo.AccountInfo> account) {
        // A fresh list is filled so that later changes to the caller's list do not alter the rows.
        accounts = new ArrayList<>();
        accounts.addAll(account);
    }

    @Override
    @NonNull
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
        // Every row shares one listener and tells itself apart by the tag set in onBindViewHolder.
        view.setOnClickListener(this::onItemClick);
        return new AccountViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.select_icon).setSelected(position == selectedPosition);
        ((TextView)holder.itemView.findViewById(R.id.name)).setText(accounts.get(position).getCustomerName());
        // onItemClick reads this tag back to learn which row was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }


    private void onItemClick(View v) {
        int position = (int) v.getTag();
        if (selectedPosition != position) {
            selectedPosition = position;
            // A full refresh is needed so the previously selected row's icon clears along with the
            // new one lighting up.
            notifyDataSetChanged();
        }
    }


    @Override
    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        // The check covers the starting -1 and any index past the list, both of which return null.
        if (selectedPosition >= 0 && selectedPosition < accounts.size()) {
            return accounts.get(selectedPosition);
        }
        return  null;
    }
}
