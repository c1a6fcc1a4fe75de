/*
 * Abstract base whose name, detail and summary getters all return empty strings unless overridden.
 */
package com.meituan.android.common.sniffer;

import android.support.annotation.NonNull;

public abstract class SnifferInfo {

    public String getName() {
        return "";
    }

    public String getDetail() {
        return "";
    }

    @NonNull
    public String getSummary() {
        return "";
    }
}
