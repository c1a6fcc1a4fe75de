/*
 * Shows a modal drop-down list of SelectableItem rows anchored to a view, and reports picks,
 * opening and closing to a PopupListener. A listener must be set with setListener before any setup
 * call, since setupWithOffsets throws otherwise. setup and setupWithLayout fill in the default
 * layout or zero offsets and end in setupWithOffsets, which builds the PopupListAdapter and
 * ListPopupWindow. show or showPopup then opens the window. A row click runs onItemClick, which
 * updates the selection flags, notifies the listener and closes the window; the window's dismiss
 * callback then calls onDismiss. The multiSelect flag is written by showPopup and read by
 * onItemClick.
 */
package com.meituan.epassport.base.widgets;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.utils.CommonUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter.SelectableItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 列表弹窗
 */
public class ListPopup<T> {
    /**
     * Patch hook used by every method: when PatchProxy reports support for a call on it, the call
     * is handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created anew by each setup call and null until then, which makes showPopup do nothing before
     * setup.
     */
    public ListPopupWindow popupWindow;
    /**
     * Created together with the window in setupWithOffsets; updateItems and onItemClick
     * dereference it, so both need a prior setup call.
     */
    public PopupListAdapter adapter;
    /**
     * False from construction; showPopup sets it and onItemClick reads it to decide whether
     * earlier selections are cleared.
     */
    public boolean multiSelect;
    /**
     * Must be non-null before setup; show, click and dismiss all call it without a null check.
     */
    public PopupListener listener;
    /**
     * Context for the adapter and the window, and the activity checked for an open keyboard in
     * showPopup.
     */
    public FragmentActivity activity;

    static {
        // Runs once when the class is loaded.
        PaladinFacade.recordId(-2472310026811509450L);
    }

    public ListPopup(FragmentActivity fragmentActivity) {
        Object[] objArr = new Object[]{fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14756083)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14756083);
            return;
        }
        // Single selection is the default until showPopup stores another mode.
        this.multiSelect = false;
        this.activity = fragmentActivity;
    }

    /**
     * In single mode clears every selection first, then marks the clicked row as selected. In
     * multi mode earlier selections are kept, so the listener gets an item whose selected flag
     * is true. The adapter is refreshed before the window closes.
     */
    private void onItemClick(AdapterView adapterView, View view, int i, long id) {
        Object[] objArr = new Object[]{adapterView, view, Integer.valueOf(i), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12206196)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12206196);
            return;
        }
        if (!this.multiSelect) {
            // Example: with three rows where row 0 is selected and row 2 is clicked, row 0 is
            // cleared here and row 2 is set below, so exactly one row stays marked.
            for (SelectableItem selectable : (List<SelectableItem>) this.adapter.getItems()) {
                selectable.setSelected(false);
            }
        }
        // The clicked position is used directly as the adapter index.
        SelectableItem selectableItem = (SelectableItem) this.adapter.getItem(i);
        selectableItem.setSelected(true);
        this.listener.onItemSelected(selectableItem);
        this.adapter.notifyDataSetChanged();
        // Closing fires the OnDismissListener set in setupWithOffsets, so the listener gets
        // onDismiss right after onItemSelected.
        this.popupWindow.dismiss();
    }

    /**
     * Builds a new adapter and window on each call, replacing any earlier ones. A layoutRes of 0
     * selects the adapter's default row layout, leftPadding goes to each row's root view and
     * verticalOffset shifts the window from its anchor. Throws RuntimeException when no listener
     * has been set.
     */
    public <T> void setupWithOffsets(View view, List<SelectableItem<T>> list, @LayoutRes int layoutRes, int leftPadding, int verticalOffset) {
        Object[] objArr = new Object[]{view, list, Integer.valueOf(layoutRes), Integer.valueOf(leftPadding), Integer.valueOf(verticalOffset)};
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10120189)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10120189);
            return;
        }
        PopupListener popupListener = this.listener;
        if (popupListener != null) {
            if (layoutRes == 0) {
                this.adapter = new PopupListAdapter(this.activity, list);
            } else {
                this.adapter = new PopupListAdapter(this.activity, list, layoutRes);
            }
            this.popupWindow = new ListPopupWindow(this.activity);
            // Mode 1 is INPUT_METHOD_NEEDED, so the window works with the input method whether or
            // not it is focusable.
            this.popupWindow.setInputMethodMode(1);
            this.popupWindow.setAdapter(this.adapter);
            this.popupWindow.setAnchorView(view);
            // Modal: touches outside close the window instead of reaching the views behind it.
            this.popupWindow.setModal(true);
            this.adapter.setLeftPadding(leftPadding);
            this.popupWindow.setVerticalOffset(verticalOffset);
            // Color 0 is fully transparent, so only the row layouts are drawn.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Fires on every close, whether from a row click or from a touch outside.
            this.popupWindow.setOnDismissListener(() -> handleDismiss());
            this.popupWindow.setOnItemClickListener((parent, itemView, position, itemId) -> onItemClick(parent, itemView, position, itemId));
            return;
        }
        throw new RuntimeException("you should initialize PopWindowListener first!");
    }

    /**
     * Does nothing before setup or while already showing. multiSelect is stored only after the window is
     * shown, and is read by the next item click.
     */
    public void showPopup(boolean multiSelect) {
        // The boolean is boxed as a byte, 1 for true and 0 for false, for the patch hook.
        Object[] objArr = new Object[]{new Byte(multiSelect ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6250470)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6250470);
        } else if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            // with the keyboard open only the keyboard is hidden
            if (CommonUtils.isKeyboardShowing(this.activity)) {
                CommonUtils.hideKeyboard(this.popupWindow.getAnchorView());
                return;
            }
            this.popupWindow.show();
            this.listener.onShown();
            this.multiSelect = multiSelect;
        }
    }

    /**
     * Reached only through the OnDismissListener set in setupWithOffsets.
     */
    private void handleDismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14944537)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14944537);
        } else {
            this.listener.onDismiss();
        }
    }

    /**
     * Uses the default row layout and no offsets.
     */
    public <T> void setup(View view, List<SelectableItem<T>> list) {
        Object[] objArr = new Object[]{view, list};
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2874925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2874925);
        } else {
            setupWithLayout(view, list, 0);
        }
    }

    /**
     * Keeps both offsets at zero; a layoutRes of 0 still means the default layout.
     */
    public <T> void setupWithLayout(View view, List<SelectableItem<T>> list, @LayoutRes int layoutRes) {
        Object[] objArr = new Object[]{view, list, Integer.valueOf(layoutRes)};
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16293042)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16293042);
        } else {
            setupWithOffsets(view, list, layoutRes, 0, 0);
        }
    }

    /**
     * Must be called before any setup method. Every callback reads this field at call time, so
     * replacing it later redirects later callbacks.
     */
    public void setListener(PopupListener popupListener) {
        this.listener = popupListener;
    }

    /**
     * Always opens in single-selection mode.
     */
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13011438)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13011438);
        } else {
            showPopup(false);
        }
    }

    /**
     * Replaces the rows through the adapter, which ignores a null list. Needs a prior setup call,
     * because the adapter is null until then.
     */
    public void updateItems(List<SelectableItem> list) {
        Object[] objArr = new Object[]{list};
        ChangeQuickRedirect changeQuickRedirect = ListPopup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9068212)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9068212);
        } else {
            this.adapter.setItems(list);
        }
    }

    /**
     * onItemSelected receives the clicked item with its selected flag already set, onShown follows
     * a successful show, and onDismiss follows every close.
     */
    public interface PopupListener<T> {
        void onItemSelected(SelectableItem<T> item);

        void onShown();

        void onDismiss();
    }
}
