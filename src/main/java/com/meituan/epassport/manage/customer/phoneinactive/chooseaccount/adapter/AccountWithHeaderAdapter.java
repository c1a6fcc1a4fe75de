/*
 * Shows a single-choice account list under one title row. Position 0 is a header that shows the
 * title, and each later row shows one account name. Each account row is tagged with its account
 * index. The shared click handler stores that index in selectedPosition and redraws the list, and
 * getSelectedAccount maps the index back to an account.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * 带Header的账户列表
 */
public class AccountWithHeaderAdapter extends BaseAccountAdapter<AccountViewHolder> {

    /**
     * Adapter positions are one higher than these indexes, because the header takes position 0.
     */
    public List<CustomerAccountInfo.AccountInfo> accounts;
    /**
     * An index into accounts, not an adapter position; -1 means nothing is chosen yet.
     */
    public int selectedPosition = -1;
    public String headerTitle;


    public AccountWithHeaderAdapter(List<CustomerAccountInfo.AccountInfo> accounts, String title) {
        // The adapter fills its own new list, so later adds or removes on the caller's list do not
        // shift its rows.
        this.accounts = new ArrayList<>();
        this.accounts.addAll(accounts);
        this.headerTitle = title;
    }

    @Override
    @NonNull
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header gets its text only when it is created. It gets no click listener, so it can
        // never become the selection.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_header, parent, false);
            TextView header = (TextView) view.findViewById(R.id.header);
            header.setText(headerTitle);
            return new AccountViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
        view.setOnClickListener(this::onItemClick);
        return new AccountViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 2: {
                // Position 3 maps to account index 2. The same index goes into the tag, so a click
                // and the highlight agree on which account is meant.
                holder.itemView.findViewById(R.id.select_icon).setSelected((position - 1) == selectedPosition);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(accounts.get(position - 1).getCustomerName());
                holder.itemView.setTag(position - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    private void onItemClick(View v) {
        // The tag is the account index set in onBindViewHolder, not the adapter position.
        int position = (int) v.getTag();
        if (selectedPosition != position) {
            selectedPosition = position;
            // Every row is redrawn so the old row's icon clears and the new one lights up.
            notifyDataSetChanged();
        }
    }


    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        // The range check returns null for the starting -1 and for any index past the list.
        if (selectedPosition >= 0 && selectedPosition < accounts.size()) {
            return accounts.get(selectedPosition);
        }
        return  null;
    }
}
