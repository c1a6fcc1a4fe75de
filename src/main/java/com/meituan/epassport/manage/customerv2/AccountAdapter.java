/*
 * Displays customer accounts as rows and lets the user pick one. Each row shows a login name, an
 * optional phone line and a selection icon. A tap on a row or on its icon sets that account's
 * select flag through selectItem. notifyDataSetChanged then rebinds every visible row, and binding
 * reads each flag to draw the icon and records the flagged row in selectedPosition.
 * getSelectedAccount returns the account at that recorded position. The adapter keeps the caller's
 * list and changes the select flags on its items directly.
 */
package com.meituan.epassport.manage.customerv2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When PatchProxy reports a patch for a method, the method forwards its arguments to the patch
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public List<CustomerAccountInfo.AccountInfo> accounts;
    /**
     * Index of the row last bound with its select flag set. It is -1 until such a row is bound,
     * and only onBindViewHolder writes it.
     */
    public int selectedPosition;

    static {
        PaladinFacade.recordId(8734806983849233714L);
    }

    public AccountAdapter(Context context, List<CustomerAccountInfo.AccountInfo> accounts) {
        if (PatchProxy.isSupport(new Object[]{context, accounts}, this, changeQuickRedirect, 195636)) {
            PatchProxy.accessDispatch(new Object[]{context, accounts}, this, changeQuickRedirect, 195636);
            return;
        }
        // Starts with no selection, so getSelectedAccount returns null until a flagged row has
        // been bound.
        selectedPosition = -1;
        this.context = context;
        this.accounts = accounts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, 16569548)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, 16569548);
        } else {
            // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
            return new AccountViewHolder(LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.customer_find_account_list_dialog_item), viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, 14620414)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, 14620414);
            return;
        }
        // Skips binding for a missing list or an out-of-range position instead of throwing.
        if (accounts == null || accounts.size() <= i) {
            return;
        }

        CustomerAccountInfo.AccountInfo info = accounts.get(i);
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;

        accountViewHolder.nameView.setText(info.getLogin());
        // Rows without a phone collapse the phone line with GONE. The else branch must set VISIBLE
        // again, because a recycled holder may still carry GONE from an earlier row.
        if (TextUtils.isEmpty(info.getPhone())) {
            accountViewHolder.phoneView.setVisibility(View.GONE);
        } else {
            accountViewHolder.phoneView.setText(info.getPhone());
            accountViewHolder.phoneView.setVisibility(View.VISIBLE);
        }

        // Both listeners capture the bind-time position i, which is why the parameter carries the
        // lint suppression. Every click ends in notifyDataSetChanged, which rebinds the rows and
        // refreshes the captured positions.
        accountViewHolder.itemView.setOnClickListener(view -> onItemClick(i, view));
        accountViewHolder.selectView.setOnClickListener(view -> onSelectClick(i, view));

        // The else branch clears the icon on recycled holders. When a click triggers a rebind, the
        // newly flagged row records its index here.
        if (info.isSelect()) {
            accountViewHolder.selectView.setSelected(true);
            selectedPosition = i;
        } else {
            accountViewHolder.selectView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14190157)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14190157);
        }
        return accounts.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id follows its position rather than its account.
        return i;
    }

    private void onItemClick(int i, View view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), view}, this, changeQuickRedirect, 6575450)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), view}, this, changeQuickRedirect, 6575450);
            return;
        }
        // Flags the tapped account, then rebinds all rows so the icons and selectedPosition
        // reflect the new choice.
        selectItem(i);
        notifyDataSetChanged();
    }

    private void onSelectClick(int i, View view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), view}, this, changeQuickRedirect, 15356976)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), view}, this, changeQuickRedirect, 15356976);
            return;
        }
        // Has the same effect as a row tap. Setting a listener makes the icon clickable, so its
        // taps no longer reach the row's listener, and each listener must call selectItem itself.
        selectItem(i);
        notifyDataSetChanged();
    }

    public CustomerAccountInfo.AccountInfo getSelectedAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4915572)) {
            return (CustomerAccountInfo.AccountInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4915572);
        }
        // Returns null while no flagged row has been bound. Otherwise it returns the account at
        // the recorded index; for example, tapping row 2 and rebinding gives accounts.get(2).
        if (selectedPosition < 0) {
            return null;
        }
        return accounts.get(selectedPosition);
    }

    /**
     * Clears the previous choice before marking the new one, so at most one flag is set through
     * this path. Every item's flag is cleared, whether or not its row has been bound.
     */
    public final void selectItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 6863507)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 6863507);
            return;
        }
        // i must be a valid index into accounts. It comes from the bind-time position captured by
        // the click listeners.
        for (CustomerAccountInfo.AccountInfo account : accounts) {
            account.setSelect(false);
        }
        accounts.get(i).setSelect(true);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameView;
        public TextView phoneView;
        public ImageView selectView;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 607715)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 607715);
                return;
            }
            // The item layout must contain these three ids. Caching the views in the holder spares
            // each bind a new lookup.
            nameView = (TextView) itemView.findViewById(R.id.account_name);
            phoneView = (TextView) itemView.findViewById(R.id.account_phone);
            selectView = (ImageView) itemView.findViewById(R.id.account_select);
        }
    }
}
