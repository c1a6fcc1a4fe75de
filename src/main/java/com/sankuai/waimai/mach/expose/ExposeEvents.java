/*
 * Collects a template node's event and reporting attributes into public fields. bindEvents walks
 * the node's event map and passes each entry to bindEntry, which picks a field by exact key. Keys
 * starting with "@" expect JsCall expressions, plain "click" and "long-press" are stored as
 * strings, and plain report keys are cast to maps. Binding another node overwrites only the fields
 * whose keys appear there, and the getters return the view report data.
 */
package com.sankuai.waimai.mach.expose;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.parser.JsCall;

import java.io.Serializable;
import java.util.Map;

/**
 * 解析节点上的事件与埋点属性
 */
public class ExposeEvents implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String clickAction;
    public String longPressAction;

    public JsCall clickExpr;
    public JsCall longPressExpr;
    public JsCall touchStartExpr;
    public JsCall touchEndExpr;
    public JsCall touchCancelExpr;

    public JsCall viewLxReportExpr;
    public JsCall clickLxReportExpr;
    public JsCall viewShReportExpr;
    public JsCall clickShReportExpr;

    public Map<String, Object> clickLxReportMap;
    public Map<String, Object> viewLxReportMap;

    public Map<String, Object> clickShReportMap;
    public Map<String, Object> viewShReportMap;

    static {
        PaladinFacade.recordId(-9177328370780720070L);
    }

    public void bindEvents(TemplateNode node) {
        Object[] args = {node};
        ChangeQuickRedirect redirect = ExposeEvents.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9433489)) {
            PatchProxy.accessDispatch(args, this, redirect, 9433489);
            return;
        }
        // A null node or a null or empty event map leaves every field as it was.
        if (node == null || node.getEvents() == null || node.getEvents().isEmpty()) {
            return;
        }
        // Any exception ends the loop early: entries bound before it stay set and later entries
        // are skipped. For example, a "view-lx-report" value that is not a Map throws
        // ClassCastException at its cast.
        try {
            for (Map.Entry<String, Object> entry : node.getEvents().entrySet()) {
                bindEntry(entry);
            }
        } catch (Exception e) {
            return;
        }
    }

    public final void bindEntry(Map.Entry<String, Object> entry) {
        Object[] args = {entry};
        ChangeQuickRedirect redirect = ExposeEvents.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 836126)) {
            PatchProxy.accessDispatch(args, this, redirect, 836126);
            return;
        }
        String key = entry.getKey();
        Object value = entry.getValue();
        // Null values are skipped, so they never clear a field bound earlier.
        if (value == null) {
            return;
        }

        // Matching is exact and case-sensitive: "@click" yields clickExpr while "click" yields
        // clickAction, and any other key falls to default and is ignored.
        switch (key) {
            case "@click":
                // A value of another type under an expression key is dropped, and the field keeps
                // its earlier value.
                if (value instanceof JsCall) {
                    this.clickExpr = (JsCall) value;
                }
                break;
            case "@touch-start":
                if (value instanceof JsCall) {
                    this.touchStartExpr = (JsCall) value;
                }
                break;
            case "@touch-end":
                if (value instanceof JsCall) {
                    this.touchEndExpr = (JsCall) value;
                }
                break;
            case "@touch-cancel":
                if (value instanceof JsCall) {
                    this.touchCancelExpr = (JsCall) value;
                }
                break;
            case "@long-press":
                if (value instanceof JsCall) {
                    this.longPressExpr = (JsCall) value;
                }
                break;
            case "click":
                // Any non-null value is accepted as text; an Integer 5, for example, is stored as
                // "5".
                this.clickAction = value.toString();
                break;
            case "long-press":
                this.longPressAction = value.toString();
                break;
            case "@view-lx-report":
                if (value instanceof JsCall) {
                    this.viewLxReportExpr = (JsCall) value;
                }
                break;
            case "@click-lx-report":
                if (value instanceof JsCall) {
                    this.clickLxReportExpr = (JsCall) value;
                }
                break;
            case "@view-sh-report":
                if (value instanceof JsCall) {
                    this.viewShReportExpr = (JsCall) value;
                }
                break;
            case "@click-sh-report":
                if (value instanceof JsCall) {
                    this.clickShReportExpr = (JsCall) value;
                }
                break;
            case "view-lx-report":
                // The cast only checks that the value is a Map; the key and value types inside it
                // are not checked here.
                this.viewLxReportMap = (Map<String, Object>) value;
                break;
            case "click-lx-report":
                this.clickLxReportMap = (Map<String, Object>) value;
                break;
            case "view-sh-report":
                this.viewShReportMap = (Map<String, Object>) value;
                break;
            case "click-sh-report":
                this.clickShReportMap = (Map<String, Object>) value;
                break;
            default:
                break;
        }
    }


    public Map<String, Object> getViewLxReportMap() {
        return viewLxReportMap;
    }

    public JsCall getViewLxReportExpr() {
        return viewLxReportExpr;
    }

    public Map<String, Object> getViewShReportMap() {
        return viewShReportMap;
    }

    public JsCall getViewShReportExpr() {
        return viewShReportExpr;
    }

}
