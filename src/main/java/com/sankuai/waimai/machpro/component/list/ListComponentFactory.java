/*
 * Factory hook that produces a ListItemComponent on each create call.
 */
package com.sankuai.waimai.machpro.component.list;

public interface ListComponentFactory {
    ListItemComponent create();
}
