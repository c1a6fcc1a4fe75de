package com.sankuai.waimai.mach.component.countdown;

import com.sankuai.waimai.mach.component.base.BaseComponent;

/**
 * Component for the "countdown" tag; adds no members to BaseComponent.
 */
public class CountDownComponent extends BaseComponent<Object> {
}
