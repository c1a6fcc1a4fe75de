/*
 * Feeds the rows of a drop-down popup and sends taps back to the owning EPassportDropDown. getView
 * reuses a recycled row through the ViewHolder kept in its tag, fills it in bindView, and attaches
 * a click listener that calls onItemClick with that row's position. onItemClick asks the drop-down
 * to hide its popup first, and only then passes the tapped item to the drop-down's item listener.
 * setItems swaps the backing list and tells the list view to redraw.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DropDownAdapter<T extends DropDownItem> extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4497247147527335306L);
    }

    public Context context;
    public EPassportDropDown dropDown;
    /**
     * Starts as an empty list, so getCount and bindView work before setItems is called; setItems
     * may later replace it with the caller's list object.
     */
    public List<T> items;

    public DropDownAdapter(Context context, EPassportDropDown ePassportDropDown) {
        Object[] objArr = {context, ePassportDropDown};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Most methods here open with this guard: when PatchProxy reports a replacement for the
        // method, the call is dispatched there and the rest of the body is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7875836)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7875836);
            return;
        }
        this.items = new ArrayList<>();
        this.context = context;
        this.dropDown = ePassportDropDown;
    }

    private void onItemClick(int i, View view) {
        Object[] objArr = {new Integer(i), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15612209)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15612209);
            return;
        }
        // Ignores a position at or past the current size, for example a row bound before the list
        // shrank.
        if (this.items != null && i < this.items.size()) {
            // Hiding comes before the listener call, so the listener runs after dismissal has been
            // requested.
            this.dropDown.hidePopup();
            if (this.dropDown.getOnItemClickListener() != null) {
                this.dropDown.getOnItemClickListener().onItemClick(this.items.get(i));
            }
        }
    }

    /**
     * Writes the text of item i into the row label and sets the fixed label color. A negative
     * position or an empty list leaves the row untouched.
     */
    public final void bindView(ViewHolder viewHolder, int i) {
        Object[] objArr = {viewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12093117)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12093117);
        } else if (i < 0 || this.items == null || this.items.isEmpty()) {
        } else {
            String textValue = this.items.get(i).getText();
            // Null text becomes an empty string, so a row with a null text shows blank.
            if (TextUtils.isEmpty(textValue)) {
                textValue = "";
            }
            viewHolder.label.setText(textValue);
            viewHolder.label.setTextColor(this.context.getResources().getColor(R.color.color_111111));
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 305114)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 305114)).intValue();
        }
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the item at position i straight from the backing list.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 532295) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 532295) : this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position doubles as the id, so an id matches an item only while the list is
        // unchanged.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Object[] objArr = {new Integer(i), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5979462)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5979462);
        }
        // A new row is inflated only when there is none to recycle. A recycled row carries its
        // ViewHolder in its tag, which saves the findViewById lookup.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_dropdown_last_level_row), viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindView(viewHolder, i);
        // A new listener is set on every bind because a recycled row may now show a different
        // position. The final i ties the tap to the position bound here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                DropDownAdapter.this.onItemClick(i, view2);
            }
        });
        return view;
    }

    /**
     * A non-empty list replaces items by reference. A null or empty list clears the current list
     * in place, so items is never left null: setItems(null) after three items leaves getCount at
     * 0.
     */
    public void setItems(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10740598)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10740598);
        } else if (list != null && !list.isEmpty()) {
            this.items = list;
            notifyDataSetChanged();
        } else {
            if (this.items != null) {
                this.items.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's label view so that rebinding a recycled row skips the lookup.
     */
    public static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView label;

        public ViewHolder(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15425310)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15425310);
            } else {
                this.label = (TextView) view.findViewById(R.id.object_name);
            }
        }
    }
}
