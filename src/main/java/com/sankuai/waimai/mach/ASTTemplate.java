/*
 * Plain data holder for a parsed template tree, a map of string-keyed expression maps and a script
 * map, with no behavior of its own.
 */
package com.sankuai.waimai.mach;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Keep
public class ASTTemplate {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6839181949396920034L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public TemplateNode template;
    public Map<String, Map<String, Object>> exprAst;

    public Map<String, Object> script;

}
