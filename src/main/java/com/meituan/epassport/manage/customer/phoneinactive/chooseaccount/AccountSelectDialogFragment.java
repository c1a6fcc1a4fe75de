/*
 * Shows a dialog that lists customer accounts taken from a serialized CustomerAccountInfo in the
 * "data" argument, which newInstance packs. Once the view is created, the accounts are sorted by
 * business line and one of three adapter layouts is chosen: flat, one titled list, or two titled
 * groups. Confirm hands the adapter's selected account to the AccountSelectListener and closes the
 * dialog, or shows a toast if nothing is selected. A layout listener keeps the list at no more
 * than 60% of the screen height. setListener must be called before the user can confirm.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.BaseAccountAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.AccountWithHeaderAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.GroupedAccountAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.SingleAccountAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AccountSelectDialogFragment extends DialogFragment {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only when initAccountList finds at least one account; onConfirmClicked reads the
     * selection from it.
     */
    public BaseAccountAdapter<AccountViewHolder> adapter;
    public AccountSelectListener listener;

    /**
     * Created once per fragment in the constructor so the same instance is registered on the list;
     * it forwards every layout pass to limitHeight.
     */
    public View.OnLayoutChangeListener layoutChangeListener;

    static {
        PaladinFacade.recordId(-3669255317455225935L);
    }

    public AccountSelectDialogFragment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2476165)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2476165);
            return;
        }
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> limitHeight(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    /**
     * This runs after every layout of the list and caps its height. For a screen 2000 pixels tall,
     * maxHeight is 1200, so a list 1500 tall is set to 1200 and a list 1000 tall is left alone.
     * The int cast truncates, so 1999 pixels gives 1199.
     */
    private void limitHeight(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object[] args = {v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft),
                new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8959134)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8959134);
            return;
        }
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        // Once the height has been set to the cap, the next layout pass finds it no longer greater
        // than maxHeight, so the params are not reset again and again.
        if (v.getHeight() > maxHeight) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = maxHeight;
            v.setLayoutParams(layoutParams);
        }
    }

    private void onCancelClicked(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11717950)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11717950);
            return;
        }
        dismiss();
    }

    /**
     * Selection state is owned by the adapter. If nothing is selected, the dialog stays open and
     * only a toast is shown, so the listener is not called.
     */
    private void onConfirmClicked(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6008531)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6008531);
            return;
        }
        CustomerAccountInfo.AccountInfo selectedAccount = adapter.getSelectedAccount();
        if (selectedAccount != null) {
            listener.onAccountSelected(selectedAccount);
            dismiss();
        } else {
            Toast.makeText(getContext(), getString(R.string.customer_select_one_customer_alert), Toast.LENGTH_SHORT).show();
        }
    }

    public void setListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4454129)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4454129);
        }
        return inflater.inflate(PaladinFacade.recordResult(R.layout.customer_account_list_dialog_layout), container, false);
    }

    /**
     * The account data travels in the arguments Bundle rather than a field, so it is kept if the
     * framework recreates the fragment.
     */
    public static AccountSelectDialogFragment newInstance(CustomerAccountInfo data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1493638)) {
            return (AccountSelectDialogFragment) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1493638);
        }
        AccountSelectDialogFragment chooseAccountDialogFragment = new AccountSelectDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        chooseAccountDialogFragment.setArguments(arguments);
        return chooseAccountDialogFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Object[] args = {view, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14294953)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14294953);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The list is built before the buttons are wired, but confirm still relies on the adapter
        // having been assigned.
        initAccountList(view);
        view.findViewById(R.id.btn_confirm).setOnClickListener(view1 -> onConfirmClicked(view1));
        view.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> onCancelClicked(view1));
        // The confirm button's background comes from the shared theme configuration rather than
        // the layout.
        view.findViewById(R.id.btn_confirm).setBackgroundColor(ThemeHolder.config.getButtonColor());
    }

    /**
     * Each early return leaves the list without an adapter: missing arguments, missing data, or an
     * empty account list.
     */
    public final void initAccountList(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1579579)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1579579);
            return;
        }
        if (getArguments() == null) {
            return;
        }
        CustomerAccountInfo data = (CustomerAccountInfo) getArguments().getSerializable("data");
        if (data == null) {
            return;
        }
        List<CustomerAccountInfo.AccountInfo> customerAcctInfos = data.getCustomerAcctInfos();
        if (null == customerAcctInfos || customerAcctInfos.size() == 0) {
            return;
        }

        // l0 collects bizLine "1" accounts and l1 collects bizLine "2". Any other value, including
        // null, which TextUtils.equals never matches to "1" or "2", goes to unknown.
        ArrayList<CustomerAccountInfo.AccountInfo> l0 = new ArrayList<>();
        ArrayList<CustomerAccountInfo.AccountInfo> l1 = new ArrayList<>();
        ArrayList<CustomerAccountInfo.AccountInfo> unknown = new ArrayList<>();
        for (CustomerAccountInfo.AccountInfo accountInfo:customerAcctInfos) {
            String bizLine = accountInfo.getBizLine();
            if (TextUtils.equals(bizLine,"1")) {
                l0.add(accountInfo);
            } else if(TextUtils.equals(bizLine,"2")){
                l1.add(accountInfo);
            }else {
                unknown.add(accountInfo);
            }
        }
        // If any account is unknown, all accounts are listed flat in their original order without
        // grouping. For example, two "1" accounts and one "3" account show all three accounts.
        if (unknown.size() != 0) {
            // 存在其他业务线的账号时，不分组展示
            adapter = new SingleAccountAdapter(new ArrayList<>(customerAcctInfos));
        } else if(l0.size() > 0 && l1.size() == 0) {
         // 列表1，有标题，不分组
         adapter = new AccountWithHeaderAdapter(l0,getString(R.string.customer_account_can));
        } else if(l0.size() == 0 && l1.size() > 0) {
         // 列表1，有标题，不分组
        adapter = new AccountWithHeaderAdapter(l1,getString(R.string.customer_account_zong));
        } else {
            // This branch is reached only when both l0 and l1 are non-empty, since the list is
            // non-empty and has no unknown entries. For example, one "1" account and two "2"
            // accounts give two groups, with the "1" group first.
            adapter = new GroupedAccountAdapter(l0, l1,getString(R.string.customer_account_can),getString(R.string.customer_account_zong));
        }

        RecyclerView rv = view.findViewById(R.id.recycle_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // The height cap is attached only after the adapter is set, so it applies to the laid-out
        // rows.
        rv.addOnLayoutChangeListener(layoutChangeListener);
    }
}
