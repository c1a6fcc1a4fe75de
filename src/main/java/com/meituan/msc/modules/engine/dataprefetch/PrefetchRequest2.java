/*
 * Holds one prefetch request's URL, status and result string; a new request starts as pending.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.text.TextUtils;

public class PrefetchRequest2 {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1426508151272385081L);
    }

    public String name;
    public String url;
    public String status;
    public String result;
    public boolean ready;
    public String errorMessage;

    public PrefetchRequest2(String url) {
        this.url = url;
        this.status = "pending";
    }

    /**
     * Any status other than pending counts as done, including null.
     */
    public boolean isDone() {
        return !TextUtils.equals(status, "pending");
    }

    public void setResult(String result) {
        this.result = result;
    }
}
