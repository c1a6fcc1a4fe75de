/*
 * Shows a list of CustomerBottomInfo entries as rows with a title and a check icon, and reports
 * the tapped entry to a listener. A tap stores the row's adapter position in selectedPosition,
 * passes that entry to the OnItemClickListener and rebinds every row. A row is highlighted with
 * the blue title and visible icon only when its position equals selectedPosition and the entry's
 * isSelect flag is true. The constructor stores the caller's list reference, so later changes the
 * caller makes to that list appear after the next rebind.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;

import java.util.List;

public class CustomerBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CustomerBottomInfo> infos;
    /**
     * NO_POSITION until the first tap, so no row starts highlighted.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public Context context;
    public OnItemClickListener itemClickListener;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3079473941532438053L);
    }
    public CustomerBottomAdapter(Context context, List<CustomerBottomInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    public static class CustomerBottomItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ImageView selectIcon;


        public CustomerBottomItemHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.customer_title_tv);
            selectIcon = itemView.findViewById(R.id.custom_select_iv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list or a position past the end leaves the holder as it was, with no title or
        // colour set.
        if (infos == null || infos.size() <= position) {
            return;
        }
        CustomerBottomInfo info = infos.get(position);

        ((CustomerBottomItemHolder)holder).titleView.setText(info.getTitle());

        // Both conditions are needed, so an entry whose isSelect is false is never highlighted,
        // even right after it is tapped.
        if (position == selectedPosition && info.isSelect()) {
            ((CustomerBottomItemHolder)holder).titleView.setTextColor(context.getResources().getColor(R.color.color_1890FF));
            ((CustomerBottomItemHolder)holder).selectIcon.setVisibility(View.VISIBLE);
        } else {
            ((CustomerBottomItemHolder)holder).titleView.setTextColor(context.getResources().getColor(R.color.color_D9000000));
            ((CustomerBottomItemHolder)holder).selectIcon.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.customer_bottom_dialog_item), parent, false);

        CustomerBottomItemHolder holder = new CustomerBottomItemHolder(view);

        // The listener is attached once per holder, and the position is read at click time because
        // recycled holders show different rows.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(holder,v);
        });

        return holder;
    }

    private void onItemClick(CustomerBottomItemHolder holder,View v) {
        // 处理点击事件
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder's row was removed or the adapter is waiting on a pending
        // data change, so there is no entry to report.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPosition = position;
        if (itemClickListener != null) {
            // The listener gets the entry before the rows are redrawn.
            itemClickListener.onItemSelected(infos.get(position));
        }
        holder.selectIcon.setVisibility(View.VISIBLE);
        // Rebinding every row clears the icon from the previously selected row, and it recomputes
        // this row's icon from isSelect.
        notifyDataSetChanged();
    }

    // 提供设置点击事件的方法
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 定义点击事件接口
    public interface OnItemClickListener {
        void onItemSelected(CustomerBottomInfo info);
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id follows the slot and not the entry when the list
        // changes.
        return position;
    }

}
