/*
 * Lists CustomerAccountInfo.AccountInfo rows showing login and phone, and lets the user pick one
 * account whose isSubmit flag is false. Tapping a submitted account shows a toast and keeps the
 * current selection. Any other tap stores the position, passes the account to the
 * OnAccountSelectListener and rebinds all rows. Binding marks the row as selected and shows the
 * icon only for the selected position of an unsubmitted account. The three texts of submitted
 * accounts are faded, and clearSelection returns the list to having no selection.
 */
package com.meituan.epassport.manage.customer.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CustomerAccountInfo.AccountInfo> accounts;
    /**
     * NO_POSITION means no account is chosen; clearSelection sets it back to this value.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public Context context;
    public OnAccountSelectListener listener;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4121836031194469769L);
    }

    /**
     * An Activity is required here but is stored as a plain Context for inflating and toasts.
     */
    public AccountListAdapter(Activity context, List<CustomerAccountInfo.AccountInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;

        public TextView titleView;

        public TextView phoneView;
        public ImageView selectIcon;

        public TextView bindPhoneView;


        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.custom_item);

            titleView = itemView.findViewById(R.id.item_title);
            phoneView = itemView.findViewById(R.id.phone_number);
            selectIcon = itemView.findViewById(R.id.select_icon);

            bindPhoneView = itemView.findViewById(R.id.bind_phone_title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list or a position past the end leaves the recycled holder with its previous
        // contents.
        if (accounts == null || accounts.size() <= position) {
            return;
        }
        CustomerAccountInfo.AccountInfo accountInfo = accounts.get(position);

        ((AccountViewHolder)holder).titleView.setText(accountInfo.getLogin());
        ((AccountViewHolder)holder).phoneView.setText(accountInfo.getPhone());

        // A submitted account never shows as selected, even if selectedPosition points at it.
        if (position == selectedPosition && !accountInfo.isSubmit()) {
            ((AccountViewHolder)holder).itemLayout.setSelected(true);
            ((AccountViewHolder)holder).selectIcon.setVisibility(View.VISIBLE);
        } else {
            ((AccountViewHolder)holder).itemLayout.setSelected(false);
            ((AccountViewHolder)holder).selectIcon.setVisibility(View.GONE);
        }
        // Fading is set again on every bind, because a recycled view may carry the faded alpha
        // from an earlier submitted row.
        setTextAlpha(((AccountViewHolder)holder).titleView,!accountInfo.isSubmit());
        setTextAlpha(((AccountViewHolder)holder).phoneView,!accountInfo.isSubmit());
        setTextAlpha(((AccountViewHolder)holder).bindPhoneView,!accountInfo.isSubmit());


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.customer_account_list_item), parent, false);

        AccountViewHolder holder = new AccountViewHolder(view);

        holder.itemView.setOnClickListener(v -> {
            onItemClick(holder,v);
        });

        return holder;
    }

    private void onItemClick(AccountViewHolder holder,View v) {
        // 处理点击事件
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only submitted accounts are blocked here; a null entry passes through and reaches the
        // listener as null.
        if (accounts.get(position) != null && accounts.get(position).isSubmit()) {
            // The toast says the account already has a change request waiting for review and
            // should not be submitted again.
            ToastUtils.showToast(context,"该账号有待审核的变更申请，请勿重复提交");
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            listener.onAccountSelected(accounts.get(position));
        }
        holder.selectIcon.setVisibility(View.VISIBLE);
        // Rebinding all rows removes the icon and selected state from the previously chosen row.
        notifyDataSetChanged();
    }
    /**
     * Resets the list to no selection and redraws it, so no row shows the icon afterwards.
     */
    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    // 提供设置点击事件的方法
    public void setListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }
    /**
     * Keeps the view's current red, green and blue values and changes only the alpha. Example:
     * 0xFF333333 faded becomes 0x64333333, which is alpha 100 of 255, about 39% opacity, and
     * enabling it sets the alpha back to 255.
     */
    public final void setTextAlpha(TextView textView, boolean isEnabled) {
        int textColor = textView.getCurrentTextColor();
        if (isEnabled) {
            // 设置为完全不透明
            textView.setTextColor(Color.argb(255, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        } else {
            // 设置为约 40% 不透明度
            textView.setTextColor(Color.argb(100, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        }
    }

    // 定义点击事件接口
    public interface OnAccountSelectListener {
        void onAccountSelected(CustomerAccountInfo.AccountInfo info);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the slot and not the account.
        return position;
    }

}
