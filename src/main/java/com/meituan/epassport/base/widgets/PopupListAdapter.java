/*
 * Supplies the rows of the ListPopup list: each SelectableItem becomes one row showing its name,
 * with a selected icon visible only for selected items. buildItems turns plain strings into items
 * and can pre-select the entries equal to InterCodeUtils.getCurrentDisplayName(). getView inflates
 * the row layout only when no recycled view is given, and keeps the row's child views in an
 * ItemViewHolder stored as the view's tag, so later binds skip the lookups. setItems and
 * setLeftPadding change state that getView reads, then call notifyDataSetChanged so the visible
 * rows are redrawn.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.constants.InterCodeUtils;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ListPopup}中列表的适配器
 */
public class PopupListAdapter<T> extends BaseAdapter {
    /**
     * Patch hook: when PatchProxy reports support for a call, the call goes to accessDispatch, and
     * its return value, if any, is returned instead of the body's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Layout inflated for each new row. It must contain views with ids rootView,
     * biz_list_item_country_tv and biz_list_item_selected_iv, which getView looks up and uses
     * without null checks.
     */
    @LayoutRes
    public int itemLayoutRes;
    public Context context;
    /**
     * Left padding in pixels applied to every row's root view; the other sides keep the layout's
     * values.
     */
    public int leftPadding;
    /**
     * Backing list held by reference, not copied; ListPopup's click handler changes selected flags
     * on these same objects.
     */
    public List<SelectableItem<T>> items;

    static {
        PaladinFacade.recordId(-8299004556983125712L);
    }

    public PopupListAdapter(Context context, List<SelectableItem<T>> items) {
        // Delegates with the default row layout passed through PaladinFacade.recordResult; the
        // patch check below runs only after the delegated constructor has set the fields.
        this(context, items, PaladinFacade.recordResult(R.layout.epassport_popup_list_item));
        Object[] objArr = new Object[]{context, items};
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16683092)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16683092);
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Example: with ["A", "B"] and the
     * check on, if the current display name is "B", the result is two items with only the second
     * selected; value and data stay null.
     */
    public static List<SelectableItem> buildItems(List<String> list, boolean shouldCheckCountryCode) {
        Object[] objArr = new Object[]{list, new Byte(shouldCheckCountryCode ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11593965)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11593965);
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        List<SelectableItem> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SelectableItem selectableItem = new SelectableItem();
            selectableItem.setName(list.get(i));
            // The match runs for each entry, so duplicate matching names are all selected.
            if (shouldCheckCountryCode && InterCodeUtils.getCurrentDisplayName().equals(list.get(i))) {
                selectableItem.setSelected(true);
            }
            arrayList.add(selectableItem);
        }
        return arrayList;
    }

    /**
     * A null argument leaves the data untouched.
     */
    public void setItems(List<SelectableItem<T>> items) {
        Object[] objArr = new Object[]{items};
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13758214)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13758214);
        } else if (items != null) {
            // the data is replaced whenever a non-null list is given
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Only a changed value triggers a redraw, so repeated setup calls with the same padding do not
     * refresh the list.
     */
    public void setLeftPadding(int leftPadding) {
        Object[] objArr = new Object[]{Integer.valueOf(leftPadding)};
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11735261)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11735261);
        } else if (this.leftPadding != leftPadding) {
            this.leftPadding = leftPadding;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        Object[] objArr = new Object[]{Integer.valueOf(position), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12321706)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12321706);
        }
        View itemView;
        if (view == null) {
            itemViewHolder = new ItemViewHolder();
            itemView = LayoutInflater.from(this.context).inflate(this.itemLayoutRes, viewGroup, false);
            itemViewHolder.rootView = (ViewGroup) itemView.findViewById(R.id.rootView);
            itemViewHolder.countryText = (TextView) itemView.findViewById(R.id.biz_list_item_country_tv);
            itemViewHolder.selectedIcon = (ImageView) itemView.findViewById(R.id.biz_list_item_selected_iv);
            // The icon image is taken from the theme config once per inflated row, not on every
            // bind.
            itemViewHolder.selectedIcon.setBackgroundResource(ThemeHolder.config.getSelectedIconRes());
            // The else branch casts this tag back, so a recycled view passed in must have been
            // created by this method.
            itemView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
            itemView = view;
        }
        SelectableItem selectableItem = (SelectableItem) this.items.get(position);
        itemViewHolder.countryText.setText(selectableItem.getName());
        ViewGroup viewGroup2 = itemViewHolder.rootView;
        // Only the left side changes; top, right and bottom are read back from the view, so
        // repeated binds keep the layout's values.
        viewGroup2.setPadding(this.leftPadding, viewGroup2.getPaddingTop(), itemViewHolder.rootView.getPaddingRight(), itemViewHolder.rootView.getPaddingBottom());
        // Unselected rows take no space for the icon.
        itemViewHolder.selectedIcon.setVisibility(selectableItem.isSelected() ? View.VISIBLE : View.GONE);
        return itemView;
    }

    /**
     * Stores the arguments as given, without copies or checks; a null items list makes getCount
     * return 0 and getItem return null.
     */
    public PopupListAdapter(Context context, List<SelectableItem<T>> items, @LayoutRes int itemLayoutRes) {
        Object[] objArr = new Object[]{context, items, Integer.valueOf(itemLayoutRes)};
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14476969)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14476969);
            return;
        }
        this.context = context;
        this.items = items;
        this.itemLayoutRes = itemLayoutRes;
    }

    public List<SelectableItem<T>> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        int count = 0;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7376441)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7376441);
        }
        List list = this.items;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object[] objArr = new Object[]{Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = PopupListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5271085)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5271085);
        }
        List list = this.items;
        // A position outside the list throws from List.get.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return (long) position;
    }

    /**
     * One row's data: name is the shown text and selected drives the icon. value and data are
     * never read by this adapter and are kept only for the caller.
     */
    public static class SelectableItem<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public boolean selected;
        public String value;
        public T data;

        /**
         * Leaves every field null or false; buildItems fills in only name and selected.
         */
        public SelectableItem() {
        }

        public SelectableItem(String name, String value, T data) {
            Object[] objArr = new Object[]{name, value, data};
            ChangeQuickRedirect changeQuickRedirect2 = SelectableItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1188434)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1188434);
                return;
            }
            this.name = name;
            this.value = value;
            this.data = data;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds the child views of one inflated row; it is stored as the row's tag so getView finds
     * them without new lookups.
     */
    public static class ItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView countryText;
        public ImageView selectedIcon;
        public ViewGroup rootView;
    }
}
