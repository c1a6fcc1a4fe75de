/*
 * Stores mini-program attributes (id, is, dataset, slot name) as view tags under resource keys,
 * where other code can read them back from the view, and drops zIndex updates.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

public abstract class MPBaseViewManager<T extends View, C extends MPLayoutShadowNode> extends BaseViewManager<T, C> {

    // 忽略zIndex
    @Override
    public void setZIndex(T view, float zIndex) {
    }

    @ReactProp(name = "id")
    public void setCssIdForStyle(T view, String id) {
        // A null id is stored as an empty string, so a tag set here is always a String.
        view.setTag(R.id.wxs_id, id == null ? "" : id);
    }

    @ReactProp(name = "is")
    public void setCssIs(T view, String cssIs) {
        view.setTag(R.id.wxs_css_is, cssIs == null ? "" : cssIs);
    }

    @ReactProp(name = "dataset")
    public void setDataSet(T view, ReadableMap dataSet) {
        // A null dataset leaves any earlier tag unchanged.
        if (dataSet != null) {
            view.setTag(R.id.wxs_data_set, dataSet);
        }
    }

    /**
     * @param name undefined或初始值时,view.getTag(R.id.slot_name)=null
     */
    @ReactProp(name = "slotName")
    public void setViewSlotName(T view, String name) {
        // Unlike id, null is stored as is, clearing the tag.
        view.setTag(R.id.slot_name, name);
    }
}
