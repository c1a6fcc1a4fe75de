/*
 * Default error hooks for a bare Throwable or a TokenBaseModel; both ignore the argument and
 * return false.
 */
package com.meituan.epassport.base.plugins.callbacks;

import com.meituan.epassport.base.network.model.TokenBaseModel;

public class ErrorCallback {

    public boolean handleError(Throwable error) {
        return false;
    }

    public boolean handleTokenModel(TokenBaseModel model) {
        return false;
    }
}
