/*
 * Abstract base for list cells; subclasses fill themselves for an adapter position in bindItem.
 */
package com.sankuai.waimai.machpro.component.list;

import com.sankuai.waimai.machpro.component.MPBaseComponent;

public abstract class ListItemComponent extends MPBaseComponent {

    protected ListItemComponent() {
        super(null);
    }

    public abstract void bindItem(int position);
}
