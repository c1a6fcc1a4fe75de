/*
 * View callback for token refresh results, also acting as an ActivityHost.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.ui.ActivityHost;

public interface RefreshTokenView extends ActivityHost {
  void onRefreshError(Throwable error);

  void onRefreshSuccess(RefreshToken refreshToken);
}
