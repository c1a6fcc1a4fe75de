/*
 * Forms a tree of bound nodes; children starts as an empty list, so a new leaf needs no null
 * check.
 */
package com.sankuai.waimai.mach.node;

import com.sankuai.waimai.mach.TemplateNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A template node with its data bound, before rendering.
 */
public class VirtualNode {
    public TemplateNode templateNode;
    public List<VirtualNode> children = new ArrayList<>();
}
