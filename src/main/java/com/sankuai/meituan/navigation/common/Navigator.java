package com.sankuai.meituan.navigation.common;

/** A navigator for one kind of navigation node (see NavigatorRegistry). */
public abstract class Navigator<D extends NavigationNode> {
}
