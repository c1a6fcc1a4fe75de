/*
 * Single-method contract that turns an ASTTemplate plus binding, raw data and extra maps into one
 * VirtualNode.
 */
package com.sankuai.waimai.mach.parser;

import com.sankuai.waimai.mach.ASTTemplate;
import com.sankuai.waimai.mach.node.VirtualNode;

import java.util.Map;

public interface NodeParser {

    VirtualNode parse(
            final ASTTemplate template,
            final Map<String, Object> highScopeDataBinding,
            final Map<String, Object> rawDataJson,
            final Map<String, Object> extra);

}
