/*
 * Adds nothing to MPComponent beyond its constructor; subclasses provide the cell view through
 * createView.
 */
package com.sankuai.waimai.machpro.component.cellcontainer;

import android.view.View;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * A component that holds one cell of a list; exposure of the components inside it is tracked per cell.
 *
 * @param <V> the cell's view type
 */
public abstract class CellContainerComponent<V extends View> extends MPComponent<V> {
    public CellContainerComponent(MPContext context) {
        super(context);
    }
}
