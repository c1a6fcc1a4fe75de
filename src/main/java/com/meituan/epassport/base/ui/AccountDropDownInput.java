/*
 * An account text field with a right-side arrow that opens a popup list of account names.
 * Construction builds the popup through initDropDown, which switches the arrow drawable between up
 * and down as the popup shows and hides. When an item is picked, its name goes into the field and
 * is passed to each registered AccountSelectListener. Tapping the arrow calls refreshData, an
 * empty hook here for subclasses to fill, and then showDropDown.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.ListPopup;
import com.meituan.epassport.base.widgets.PopupListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 带右边下拉菜单的账号编辑框
 */
public class AccountDropDownInput extends InputClearText {

    /**
     * Stays null when initDropDown finds no FragmentActivity for this view.
     */
    public ListPopup dropDown;
    public List<PopupListAdapter.SelectableItem> dataItems;
    /**
     * Assigned in each constructor before initDropDown runs, because the popup's selection
     * callback iterates this list.
     */
    public List<AccountSelectListener> selectListeners;

    public interface AccountSelectListener {
        void onAccountSelected(String account);
    }

    public AccountDropDownInput(Context context) {
        super(context);
        selectListeners = new LinkedList<>();
        initDropDown();
    }

    public AccountDropDownInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectListeners = new LinkedList<>();
        initDropDown();
    }

    /**
     * Runs during construction, so an override runs before the overriding class's own field
     * initializers and constructor body.
     */
    public void initDropDown() {
        FragmentActivity activity = ViewUtils.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        dropDown = new ListPopup<>(activity);
        dropDown.setListener(new ListPopup.PopupListener() {
            @Override
            public void onShown() {
                setToggleDrawable(getResources().getDrawable(R.drawable.epassport_ic_arrow_up));
            }

            @Override
            public void onDismiss() {
                setToggleDrawable(getResources().getDrawable(R.drawable.epassport_ic_arrow_down));
            }

            @Override
            public void onItemSelected(PopupListAdapter.SelectableItem item) {
                if (item == null) {
                    return;
                }
                setText(item.getName());
                if (selectListeners.isEmpty()) {
                    return;
                }
                for (AccountSelectListener listener : selectListeners) {
                    listener.onAccountSelected(item.getName());
                }
            }
        });
        // Binds the popup to a non-null list even before any history data arrives.
        if (dataItems == null) {
            dataItems = new ArrayList<>();
        }
        bindDropDown();
        initRightDrawableListener();
    }

    public void bindDropDown() {
        dropDown.setup(this, (List) dataItems);
    }

    public void initRightDrawableListener() {
        setOnRightCompoundDrawableListen(this::onRightDrawableClick);
    }

    public void setHistoryData(List<String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Replaces the list rather than appending to it, then hands the new list to the popup.
        // Null or empty input keeps the current items.
        dataItems = PopupListAdapter.buildItems(data, false);
        dropDown.updateItems(dataItems);
    }

    public void addSelectListener(AccountSelectListener listener) {
        selectListeners.add(listener);
    }

    public void removeSelectListener(AccountSelectListener listener) {
        selectListeners.remove(listener);
    }

    public void showDropDown() {
        // Opens only when the arrow is showing, the field has focus and there is at least one
        // item.
        if (isRightCompoundDrawableVisible() && hasFocus() && !isDataEmpty()) {
            dropDown.showPopup(false);
        }
    }

    public boolean isDataEmpty() {
        return dataItems == null || dataItems.isEmpty();
    }

    private void onRightDrawableClick(View view) {
        refreshData();
        showDropDown();
    }

    public void refreshData() {

    }
}
