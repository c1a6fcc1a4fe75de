/*
 * Shows a bottom-anchored dialog that lists customer accounts and reports the one the user
 * confirms. The host stores a list with setAccounts or selectAccount before the dialog is first
 * shown, because onCreate inflates the layout, wires the buttons and builds the adapter from
 * whatever list is stored at that moment. Lists given later reach the screen only through
 * updateAccounts. Confirm asks the adapter for the chosen account and passes it to the registered
 * listener, while cancel dismisses. Every method first offers its call to the Robust patch proxy
 * and returns early when a patch handles it.
 */
package com.meituan.epassport.manage.customerv2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 账号选择对话框
 */
public class AccountSelectDialog extends Dialog {
    /**
     * Shared by all instances; when the proxy reports a patch for a method's id, that method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecyclerView recyclerView;
    public TextView confirmBtn;
    public TextView cancelBtn;
    /**
     * May still be null when onCreate runs; the adapter is then built with whatever reference is
     * held here.
     */
    public List<CustomerAccountInfo.AccountInfo> accountInfos;
    public AccountAdapter adapter;
    /**
     * Kept as the Activity, not just the Context, because the toast for an empty selection is
     * shown through it.
     */
    public Activity activity;
    public OnAccountSelectListener listener;
    public View rootView;//展示的视图布局

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7953815494195890432L);
    }

    public AccountSelectDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        Object[] args = {context, new Integer(themeResId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch takes over the constructor, it returns before the activity is stored.
        if (PatchProxy.isSupport(args, this, redirect, 1897908)) {
            PatchProxy.accessDispatch(args, this, redirect, 1897908);
            return;
        }
        this.activity = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16649939)) {
            PatchProxy.accessDispatch(args, this, redirect, 16649939);
            return;
        }
        super.onCreate(savedInstanceState);

        // 设置对话框布局
        rootView = LayoutInflater.from(getContext())
                .inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.customer_find_account_list_dialog_layout), null);
        // Inflated with no parent, so the view is kept in rootView for the lookups below and as
        // the anchor of the confirm toast.
        setContentView(rootView);

        //初始化视图UI
        initViews(rootView);
        //初始化列表
        initRecyclerView(rootView);
        // 设置对话框样式
        configureWindow();
    }

    public final void initViews(View dialogView) {
        Object[] args = {dialogView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15835713)) {
            PatchProxy.accessDispatch(args, this, redirect, 15835713);
            return;
        }
        confirmBtn = dialogView.findViewById(R.id.confirm_btn);
        cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        recyclerView = dialogView.findViewById(R.id.recycle_view);

        // Listeners are attached only after the lookups above, since both button fields are null
        // until then.
        bindClickListeners();
    }


    public final void bindClickListeners() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 496750)) {
            PatchProxy.accessDispatch(args, this, redirect, 496750);
            return;
        }
        confirmBtn.setOnClickListener(this::onConfirmClick);
        cancelBtn.setOnClickListener(this::onCancelClick);
    }

    public final void initRecyclerView(View dialogView) {
        Object[] args = {dialogView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11839011)) {
            PatchProxy.accessDispatch(args, this, redirect, 11839011);
            return;
        }
        // This lookup replaces the reference set in initViews, and it is the view that gets the
        // layout manager and adapter.
        recyclerView = dialogView.findViewById(R.id.recycler_view);
        // The adapter gets the list held at this moment; a later setAccounts alone does not change
        // what it shows.
        adapter = new AccountAdapter(getContext(), accountInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public final void configureWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 520431)) {
            PatchProxy.accessDispatch(args, this, redirect, 520431);
            return;
        }
        Window window = getWindow();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width and 60 percent of the screen height, pinned to the bottom edge. For
        // example, a 1080 by 2400 pixel screen gives a 1080 by 1440 dialog.
        params.width = metrics.widthPixels;
        params.height = (int) (metrics.heightPixels * 0.6);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * This only stores the reference. The adapter receives a list only when it is created.
     */
    public void setAccounts(List<CustomerAccountInfo.AccountInfo> accounts) {
        this.accountInfos = accounts;
    }

    public void updateAccounts(List<CustomerAccountInfo.AccountInfo> accounts) {
        Object[] args = {accounts};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2630609)) {
            PatchProxy.accessDispatch(args, this, redirect, 2630609);
            return;
        }
        setAccounts(accounts);
        // A null adapter means onCreate has not run yet, and the stored list is picked up when it
        // does. Otherwise a fresh adapter is built and swapped in, rather than the old one being
        // notified.
        if (adapter != null) {
            adapter = new AccountAdapter(getContext(), accountInfos);
            recyclerView.setAdapter(adapter);
        }
    }


    private void onCancelClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13584288)) {
            PatchProxy.accessDispatch(args, this, redirect, 13584288);
            return;
        }
        // Dismisses without calling the listener.
        hideDialog();
    }

    private void onConfirmClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10329828)) {
            PatchProxy.accessDispatch(args, this, redirect, 10329828);
            return;
        }
        CustomerAccountInfo.AccountInfo selectedAccount = adapter.getSelectedAccount();
        // With nothing chosen, a toast is shown over rootView and the dialog stays open.
        if (selectedAccount == null) {
            ToastUtils.showToastWithView(activity, "\u8bf7\u9009\u62e9\u8981\u4fee\u6539\u7684\u8d26\u53f7", rootView);
            return;
        }
        // With no listener registered, the selection is dropped. Nothing here dismisses the dialog
        // after notifying.
        if (listener != null) {
            listener.onAccountSelected(selectedAccount);
        }
    }


    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 更新指定account的选中状态
     *
     * @param accountList   要更新的账号列表
     * @param selectedIndex 要选中的索引
     */
    public void selectAccount(List<CustomerAccountInfo.AccountInfo> accountList, int selectedIndex) {
        Object[] args = {accountList, new Integer(selectedIndex)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9914501)) {
            PatchProxy.accessDispatch(args, this, redirect, 9914501);
            return;
        }
        // 更新模型数据
        accountList.get(selectedIndex).setSelect(true);
        // Only the item at selectedIndex is marked, and an index outside the list makes get throw
        // before anything is stored. Other items' flags are left as they are and no adapter is
        // rebuilt, so after onCreate the new list reaches the screen only through updateAccounts.
        setAccounts(accountList);
    }

    public void showDialog() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1781458)) {
            PatchProxy.accessDispatch(args, this, redirect, 1781458);
            return;
        }
        // The isShowing guard makes repeated calls no-ops.
        if (!isShowing()) {
            show();
        }
    }

    public void hideDialog() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9158317)) {
            PatchProxy.accessDispatch(args, this, redirect, 9158317);
            return;
        }
        // The isShowing guard makes repeated calls no-ops.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Receives the confirmed account; it is called only when the adapter reports a non-null
     * selection.
     */
    public interface OnAccountSelectListener {
        void onAccountSelected(CustomerAccountInfo.AccountInfo selectedAccount);
    }
}
