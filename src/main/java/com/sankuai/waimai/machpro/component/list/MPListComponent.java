/*
 * Builds an InterceptRecyclerView with a vertical, non-reversed MPLinearLayoutManager that is
 * handed this component, and asks JS for item keys through component events.
 */
package com.sankuai.waimai.machpro.component.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The "list" tag: a vertical RecyclerView laid out by MPLinearLayoutManager, whose items are identified by
 * keys the page's JS gives.
 */
public class MPListComponent extends MPComponent<InterceptRecyclerView> {
    public MPListComponent(MPContext context) {
        super(context);
    }

    @Override
    public InterceptRecyclerView createView() {
        InterceptRecyclerView view = new InterceptRecyclerView(mMachContext.getContext());
        // The layout manager is given this component, so it can reach the list, for example to ask
        // for item keys.
        view.setLayoutManager(new MPLinearLayoutManager(mMachContext.getContext(), LinearLayoutManager.VERTICAL, false, this));
        return view;
    }

    public RecyclerView getRecyclerView() {
        return getView();
    }

    /** The JS key of the item at position, or null when JS gives none. */
    public String getItemKey(int position) {
        MachArray args = new MachArray();
        args.add(position);
        // The key comes from an "itemKey" event whose only argument is the position. A number key
        // 5 becomes "5", and a released JS node gives null.
        Object key = dispatchEvent("itemKey", args);
        return key == null ? null : String.valueOf(key);
    }
}
