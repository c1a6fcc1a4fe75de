/*
 * Response bean with a single existence flag, set through its constructor.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

/** Whether the shortcut exists. */
@MsiSupport
public class QueryShortcutResponse {
    public boolean exist;

    public QueryShortcutResponse(boolean exist) {
        this.exist = exist;
    }
}
