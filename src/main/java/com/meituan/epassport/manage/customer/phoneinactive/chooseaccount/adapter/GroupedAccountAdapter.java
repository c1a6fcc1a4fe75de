/*
 * Shows two titled groups of accounts in one list: the first header, the first accounts, the
 * second header, then the second accounts. getItemViewType works out each row's kind from the size
 * of the first list. Binding turns an adapter position into one flat index across both lists, with
 * the first accounts counted from 0 and the second accounts after them. That flat index is stored
 * as the row tag, the click handler saves it in selectedPosition, and getSelectedAccount splits it
 * back into a list and an index within that list.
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
 * 带分组排列的账户列表
 */
public class GroupedAccountAdapter extends BaseAccountAdapter<AccountViewHolder> {

    public List<CustomerAccountInfo.AccountInfo> firstAccounts;
    public List<CustomerAccountInfo.AccountInfo> secondAccounts;
    public String firstHeader;
    public String secondHeader;
    /**
     * A flat index across firstAccounts followed by secondAccounts; -1 means nothing is chosen.
     */
    public int selectedPosition = -1;


    public GroupedAccountAdapter(List<CustomerAccountInfo.AccountInfo> firstAccouts,
                                 List<CustomerAccountInfo.AccountInfo> secondAccounts,
                                 String firstHeader, String secondHeader) {
        // Fresh lists are filled so that later changes to the caller's lists do not move rows
        // under the adapter.
        this.firstAccounts = new ArrayList<>();
        this.secondAccounts = new ArrayList<>();

        this.firstAccounts.addAll(firstAccouts);
        this.secondAccounts.addAll(secondAccounts);
        this.firstHeader = firstHeader;
        this.secondHeader = secondHeader;
    }

    @Override
    @NonNull
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 2 share the header layout and get their title at bind time. Only account
        // rows get the click listener.
        if (viewType == 1 || viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_account_list_dialog_header, parent, false);
            return new AccountViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
        view.setOnClickListener(this::onItemClick);
        return new AccountViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            ((TextView) holder.itemView.findViewById(R.id.header)).setText(firstHeader);
        } else if (viewType == 2) {
            ((TextView) holder.itemView.findViewById(R.id.header)).setText(secondHeader);
        } else if (viewType == 3) {
            // Only the first header comes before these rows, so position 1 is flat index 0.
            int p = position - 1;
            holder.itemView.findViewById(R.id.select_icon).setSelected(p == selectedPosition);
            ((TextView)holder.itemView.findViewById(R.id.name)).setText(firstAccounts.get(p).getCustomerName());
            holder.itemView.setTag(p);
        } else if (viewType == 4) {
            // Both headers come before these rows. With 2 first and 3 second accounts, position 5
            // gives p = 3, which is secondAccounts index 1.
            int p = position - 2;
            holder.itemView.findViewById(R.id.select_icon).setSelected(p == selectedPosition);
            ((TextView)holder.itemView.findViewById(R.id.name)).setText(secondAccounts.get(p - firstAccounts.size()).getCustomerName());
            holder.itemView.setTag(p);
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the headers, which are counted even when a group is empty.
        return firstAccounts.size() + secondAccounts.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        int firstHeaderPosition = 0;
        int firstPosition  = firstHeaderPosition + 1;
        // With 2 first accounts, the second header sits at position 3. Positions 1 and 2 are type
        // 3, and positions from 4 on are type 4. With no first accounts, the second header sits at
        // position 1.
        int secondHeaderPosition = firstAccounts.size() + firstPosition;
        if (position == firstHeaderPosition) {
            return 1;
        } else if (position == secondHeaderPosition) {
            return 2;
        } else if (position < secondHeaderPosition) {
            return 3;
        } else {
            return 4;
        }
    }

    private void onItemClick(View v) {
        int position = (int) v.getTag();
        if (selectedPosition != position) {
            selectedPosition = position;
            // Every row is redrawn, so the earlier selection loses its highlight in whichever
            // group it was.
            notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        if (selectedPosition >= 0 && selectedPosition < firstAccounts.size()) {
            return firstAccounts.get(selectedPosition);
        }
        // With 2 first accounts, flat index 3 falls here and returns secondAccounts index 1.
        // Values outside both ranges, such as -1, give null.
        if (selectedPosition >= firstAccounts.size() && selectedPosition < firstAccounts.size() + secondAccounts.size()) {
            return secondAccounts.get(selectedPosition - firstAccounts.size());
        }
        return  null;
    }

}
