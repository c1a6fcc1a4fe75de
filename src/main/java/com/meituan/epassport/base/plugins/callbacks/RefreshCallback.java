/*
 * Default hooks for a token refresh: start, error, failure, and success with a RefreshToken. Each
 * does nothing and returns false.
 */
package com.meituan.epassport.base.plugins.callbacks;

import com.meituan.epassport.base.network.model.RefreshToken;

public class RefreshCallback {

    public boolean handleRefreshStart() {
        return false;
    }

    public boolean handleRefreshError(Throwable error) {
        return false;
    }

    public boolean handleRefreshFailure(Throwable error) {
        return false;
    }

    public boolean handleRefreshSuccess(RefreshToken token) {
        return false;
    }
}
