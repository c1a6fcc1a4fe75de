/*
 * Pairs an lt value and an st value with a RiskRuleLoginContext. The constructor fills all three
 * in argument order (lt, st, context) after a PatchProxy check. Matching getters and setters let
 * callers read or replace each value later.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class CheckTodoRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String lt;

    public String st;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(8800006783248337338L);
    }

    /**
     * lt and st are both Strings placed side by side, so passing them in reverse order compiles
     * and silently swaps the two fields.
     */
    public CheckTodoRequest(String lt, String st, RiskRuleLoginContext context) {
        Object[] os = {lt, st, context};
        ChangeQuickRedirect changeQuickRedirect = CheckTodoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1703186)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1703186);
            return;
        }
        // Reached only when PatchProxy does not take over, so these three assignments run together
        // or not at all.
        this.lt = lt;
        this.st = st;
        this.context = context;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getLt() {
        return lt;
    }

    public String getSt() {
        return st;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
