/*
 * Single-flag reply model; isResult reads the field, which is false until set.
 */
package com.meituan.epassport.base.login.model;

import java.io.Serializable;

/** Data of the /gw/logout reply. */
public class LogoutResult implements Serializable {
    public boolean result;

    public boolean isResult() {
        return result;
    }
}
