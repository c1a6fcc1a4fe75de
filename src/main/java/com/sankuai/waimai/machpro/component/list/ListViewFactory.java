/*
 * Factory hook that builds the RecyclerView hosting a list from an Android Context.
 */
package com.sankuai.waimai.machpro.component.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface ListViewFactory {
    RecyclerView createRecyclerView(Context context);
}
