/*
 * Extends the drop-down account field with saved account history and optional password filling.
 * While the base constructor runs, the overridden initDropDown loads the stored accounts and shows
 * the arrow only if any exist. It then feeds them to the popup and puts the first one into the
 * field. After that, the styled attributes decide whether to fill a password and which TextView
 * receives it. That view is found on the first layout pass, where the stored password for the
 * current text is filled in, and later picks from the popup fill it through accountSelectListener.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;

import java.util.List;

public class AutoFillAccountInput extends AccountDropDownInput {

    public boolean autoFillPwd;
    public boolean keepInitialText;

    public int passwordViewId;

    public TextView passwordView;

    /**
     * Looks up the chosen name in AccountManager and fills its saved password only when filling is
     * on and the password view was found.
     */
    public AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(String account) {
            HistoryAccountInfo accountInfo = AccountManager.getHistoryAccount(account);
            if (autoFillPwd && accountInfo != null && passwordView != null) {
                passwordView.setText(accountInfo.getPassword());
            }
        }
    };

    public AutoFillAccountInput(Context context) {
        super(context);
        initAutoFill(context, null);
    }

    public AutoFillAccountInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoFill(context, attrs);
    }

    public final void initAutoFill(Context context, AttributeSet attrs) {
        autoFillPwd = false;
        if (attrs != null) {
            // Index 0 of the TypedArray maps to ep_autoFillPwd and index 1 to ep_passwordTextView,
            // following the order of this array.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.ep_autoFillPwd, R.attr.ep_passwordTextView});
            // A value of -1 means no password view was set in the layout attributes.
            passwordViewId = array.getResourceId(1, -1);
            autoFillPwd = array.getBoolean(0, false);
            array.recycle();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (passwordViewId != -1) {
                    passwordView = findTextView(AutoFillAccountInput.this.getParent(), passwordViewId);
                }
                if (autoFillPwd) {
                    HistoryAccountInfo accountInfo = AccountManager.getHistoryAccount(AutoFillAccountInput.this.getText().toString());
                    if (accountInfo != null && passwordView != null) {
                        passwordView.setText(accountInfo.getPassword());
                    }
                }
                // Unregisters itself, so the lookup and fill happen on the first layout pass only.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        addSelectListener(accountSelectListener);
    }

    /**
     * Looks for the TextView with the given id, walking up the parent chain until found.
     */
    public final TextView findTextView(ViewParent parent, @IdRes int id) {
        // A match that is not a TextView ends the search with null instead of climbing further. A
        // parent that is not a ViewGroup also yields null.
        if (parent instanceof ViewGroup) {
            View v = ((ViewGroup) parent).findViewById(id);
            if (v != null) {
                if (v instanceof TextView) {
                    return (TextView) v;
                }
            } else {
                return findTextView(parent.getParent(), id);
            }
        }
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeSelectListener(accountSelectListener);
    }

    @Override
    public void initDropDown() {
        super.initDropDown();
        List<String> data = AccountManager.getAllHistoryAccounts();
        boolean dropDownEnabled = data != null && !data.isEmpty();
        setRightCompoundDrawableVisibility(dropDownEnabled);
        super.initDropDown();
        if (dropDownEnabled) {
            setHistoryData(data);
        }
        // keepInitialText is read while the base constructor is still running, before anything in
        // this class can assign it. It therefore holds false here, and the first stored account
        // replaces the text.
        if (!keepInitialText && data != null && data.size() > 0) {
            setText(data.get(0));
        }
    }

    @Override
    public void refreshData() {
        setHistoryData(AccountManager.getAllHistoryAccounts());
    }

    public void setAutoFillPwd(boolean autoFillPwd) {
        this.autoFillPwd = autoFillPwd;
    }
}
