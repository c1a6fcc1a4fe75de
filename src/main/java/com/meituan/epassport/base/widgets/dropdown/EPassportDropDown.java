/*
 * A text view that triggers a drop-down: it owns a PopupWindow that holds a DropDownListView,
 * filled by a DropDownAdapter built from the list passed to setData. show or showAt marks the view
 * selected and posts showPopup, which places the popup below the anchor; hidePopup clears the
 * selection and dismisses the popup. A row tap goes through the adapter, which hides the popup and
 * then calls the listener stored here. Every dismissal runs onDismiss, which notifies the
 * Dismissable hook and blocks clicks on this view for 200 ms. Showing and hiding act only when the
 * context is a FragmentActivity.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public class EPassportDropDown<T extends DropDownItem> extends TextView {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1916704880981122940L);
    }

    public Context context;

    /**
     * When false, touches on the popup root do not hide it, outside touches do not dismiss it, and
     * this view is not clickable; setCancelable sets all three.
     */
    public boolean cancelable;

    public DropDownListView listView;

    public PopupWindow popupWindow;

    /**
     * The list last given to setData. The adapter is built from this same list object.
     */
    public List<T> data;

    public OnItemClickListener onItemClickListener;

    /**
     * Optional hook called from onDismiss each time the popup closes.
     */
    public Dismissable dismissable;

    public EPassportDropDown(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1297346)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1297346);
        }
    }

    public EPassportDropDown(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3447326)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3447326);
        }
    }

    /**
     * The one- and two-argument constructors chain here, so the popup is built at construction and
     * cancelable starts as true.
     */
    public EPassportDropDown(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13431406)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13431406);
            return;
        }
        this.cancelable = true;
        this.context = context;
        initPopup();
    }

    /**
     * The popup is created with MATCH_PARENT width and height (-1, -1); on API 24 and above,
     * showPopup later replaces the height. The background drawable, here transparent, is what lets
     * outside touches dismiss the popup on older platform versions.
     */
    public final void initPopup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12209407)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12209407);
            return;
        }
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_pop_up_window), null);
        inflate.setPadding(0, 0, 0, 0);
        this.listView = (DropDownListView) inflate.findViewById(R.id.drop_down_list_view);
        this.popupWindow = new PopupWindow(inflate, -1, -1);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.epassport_color_transparent)));
        this.popupWindow.getContentView().setFocusableInTouchMode(true);
        this.popupWindow.getContentView().setFocusable(true);
        // The popup is taller than the capped list, so taps on the empty area below the rows reach
        // this listener instead of a row.
        inflate.setOnTouchListener((view, motionEvent) -> {
            return onTouch(view, motionEvent);
        });
        this.popupWindow.setOnDismissListener(() -> onDismiss());
    }

    /**
     * Returns false in both branches, so the event is never consumed here. Only the hide depends
     * on cancelable.
     */
    private boolean onTouch(View view, MotionEvent motionEvent) {
        Object[] objArr = {view, motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12089991)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12089991)).booleanValue();
        }
        if (!this.cancelable) {
            return false;
        }
        hidePopup();
        return false;
    }

    /**
     * Runs for every dismissal, including the one hidePopup itself starts. At that point the popup
     * is already closing, so the hidePopup call here mainly clears the selected state for
     * dismissals that did not go through it.
     */
    private void onDismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 595935)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 595935);
            return;
        }
        hidePopup();
        setClickable(false);
        Dismissable dismissable = this.dismissable;
        if (dismissable != null) {
            dismissable.dismiss();
        }
        // Re-enables clicks shortly after dismissal so the closing tap does not reopen the popup.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            enableClick();
        }, 200L);
    }

    private void enableClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12728467)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12728467);
        } else {
            setClickable(true);
        }
    }

    /**
     * Does nothing while the anchor is null or has no window token, because a popup cannot be
     * attached to a view that is not in a window.
     */
    private void showPopup(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 823483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 823483);
        } else if (view == null || view.getWindowToken() == null) {
        } else {
            // Below API 24, showAsDropDown places the popup one pixel under the anchor and keeps
            // the full height set in initPopup.
            if (Build.VERSION.SDK_INT < 24) {
                this.popupWindow.showAsDropDown(view, 0, 1);
                return;
            }
            // Places the popup right below the anchor and fills the remaining visible height.
            Rect rect = new Rect();
            ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Example: an anchor whose top is at y 300 and which is 120 pixels tall gives popupY
            // 421; with a visible frame bottom of 1900, popupHeight is 1479.
            int popupY = location[1] + view.getHeight() + 1;
            int popupHeight = rect.bottom - popupY;
            // An anchor at or below the visible bottom would give a zero or negative height, so
            // the height falls back to WRAP_CONTENT (-2).
            if (popupHeight <= 0) {
                popupHeight = -2;
            }
            this.popupWindow.setHeight(popupHeight);
            // Gravity 0 with x 0 puts the popup's top-left corner at the left edge, at height
            // popupY.
            this.popupWindow.showAtLocation(view, 0, 0, popupY);
        }
    }

    /**
     * True only for a non-null, non-empty list; the instanceof test is already false for null.
     */
    public boolean hasData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11565874)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11565874)).booleanValue();
        }
        List<T> list = this.data;
        if (!(list instanceof List)) {
            return false;
        }
        return (list == null || list.isEmpty()) ? false : true;
    }

    /**
     * Builds a fresh adapter on every call and installs it before setItems, so the list view
     * receives the notifyDataSetChanged that setItems sends.
     */
    public void setupAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8002342)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8002342);
            return;
        }
        DropDownAdapter dropDownAdapter = new DropDownAdapter(this.context, this);
        this.listView.setAdapter(dropDownAdapter);
        dropDownAdapter.setItems(this.data);
    }

    /**
     * Outside a FragmentActivity it does nothing, not even clear the selection. Otherwise it
     * clears the selected state first, then skips dismissal when the popup is not showing or the
     * activity is finishing.
     */
    public void hidePopup() {
        EPassportDropDown<T> ePassportDropDown = this;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, ePassportDropDown, changeQuickRedirect2, 14336826)) {
            PatchProxy.accessDispatch(objArr, ePassportDropDown, changeQuickRedirect2, 14336826);
        } else if (!(ePassportDropDown.context instanceof FragmentActivity)) {
        } else {
            setSelected(false);
            PopupWindow popupWindow = ePassportDropDown.popupWindow;
            if (popupWindow == null || !popupWindow.isShowing()) {
                return;
            }
            if (((FragmentActivity) ePassportDropDown.context).isFinishing()) {
                return;
            }
            ePassportDropDown.popupWindow.dismiss();
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    /**
     * One flag drives three behaviours: hiding through onTouch, dismissal on an outside touch, and
     * whether this view accepts clicks.
     */
    public void setCancelable(boolean cancelable) {
        Object[] objArr = {new Byte(cancelable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13897024)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13897024);
            return;
        }
        this.cancelable = cancelable;
        this.popupWindow.setOutsideTouchable(cancelable);
        setClickable(cancelable);
    }

    /**
     * A null or empty list only replaces data, and the list view keeps any adapter it already had.
     * A non-empty list rebuilds the adapter.
     */
    public void setData(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7959525)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7959525);
            return;
        }
        this.data = list;
        if (this.data == null) {
            return;
        }
        if (hasData()) {
            setupAdapter();
        }
    }

    /**
     * The adapter reads this listener at tap time, so it can be set before or after setData.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Anchors the popup to this view itself.
     */
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5783021)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5783021);
        } else {
            showAt(this);
        }
    }

    /**
     * The view is marked selected before the remaining checks, so it stays selected even when the
     * popup is already showing. Showing is posted to this view, so showPopup runs later on the UI
     * thread and reads the anchor's position and window token at that time.
     */
    public void showAt(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3523616)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3523616);
        } else if (!(this.context instanceof FragmentActivity) || view == null) {
        } else {
            setSelected(true);
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow == null || popupWindow.isShowing() || ((FragmentActivity) this.context).isFinishing()) {
                return;
            }
            post(() -> {
                showPopup(view);
            });
        }
    }

    /**
     * Callback fired from onDismiss after every popup dismissal.
     */
    public interface Dismissable {
        void dismiss();
    }

    /**
     * Receives the tapped item object. The adapter calls it after asking the popup to hide.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }
}
