/*
 * The attrs, events and children collections start empty and are never null. The getters hand out
 * those same objects, so callers fill and edit them in place. The tag name stays null under the
 * no-argument constructor until setTagName is called, and Mach.createComponent returns null for
 * such a node.
 */
package com.sankuai.waimai.mach;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of a parsed Mach template: its tag name, attributes, event bindings and children.
 */
public class TemplateNode implements Serializable {
    private String tagName;
    /**
     * Values must themselves be Serializable for Java serialization of the node to succeed.
     */
    private Map<String, Object> attrs = new HashMap<>();
    private Map<String, Object> events = new HashMap<>();
    private List<TemplateNode> children = new ArrayList<>();

    public TemplateNode() {
    }

    public TemplateNode(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public Map<String, Object> getEvents() {
        return events;
    }

    public List<TemplateNode> getChildren() {
        return children;
    }
}
