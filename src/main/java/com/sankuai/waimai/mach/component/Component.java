package com.sankuai.waimai.mach.component;

import com.sankuai.waimai.mach.component.base.BaseComponent;

/**
 * Base of the built-in container components (such as scroller).
 *
 * @param <T> the view type of the widget
 */
public class Component<T> extends BaseComponent<T> {
}
