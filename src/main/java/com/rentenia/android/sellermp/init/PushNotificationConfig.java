/*
 * Supplies the push service's notification styling: a transparent colour, the push logo as both
 * the small and the large icon, and a default deep-link URL into the app.
 */
package com.rentenia.android.sellermp.init;

import android.content.Context;

import com.rentenia.android.sellermp.R;
import com.talmetia.android.wrapper.push.PushServiceConfig;

public class PushNotificationConfig extends PushServiceConfig {

  public PushNotificationConfig(final Context context) {
    super(context);
  }

  @Override
  public int getColorRes() {
    return R.color.transparent;
  }

  @Override
  public int getSmallIconRes() {
    return R.mipmap.ic_push_notification_logo;
  }

  @Override
  public int getLargeIconRes() {
    return R.mipmap.ic_push_notification_logo;
  }

  @Override
  public String getDefaultUrl() {
    return "klseller://seller.example/msc";
  }
}
