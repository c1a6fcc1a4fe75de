/*
 * When the splash screen completes, opens MainActivity with appId "klseller" and finishes the
 * splash activity so Back does not return to it.
 */
package com.rentenia.android.sellermp.init;

import android.app.Activity;
import android.content.Intent;

import com.rentenia.android.sellermp.MainActivity;
import com.rentenia.android.splash.core.SplashInit;

public class SplashJumper implements SplashInit.SplashCallback {
  @Override
  public void onSplashComplete(final Activity activity) {
    final Intent intent = new Intent(activity, MainActivity.class);
    intent.putExtra("appId", "klseller");
    activity.startActivity(intent);
    activity.finish();
  }
}
