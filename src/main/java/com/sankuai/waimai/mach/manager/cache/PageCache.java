/*
 * Pairs a loaded bundle with its parsed ASTTemplate so the two travel together; both are fixed at
 * construction, and neither is checked for null.
 */
package com.sankuai.waimai.mach.manager.cache;

import com.sankuai.waimai.mach.ASTTemplate;

/**
 * A Mach page ready to bind: its bundle and the parsed template.
 */
public class PageCache {
    private final MachBundle bundle;
    private final ASTTemplate template;

    public PageCache(MachBundle bundle, ASTTemplate template) {
        this.bundle = bundle;
        this.template = template;
    }

    public MachBundle getBundle() {
        return bundle;
    }

    public ASTTemplate getTemplate() {
        return template;
    }
}
