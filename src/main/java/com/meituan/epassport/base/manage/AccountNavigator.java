/*
 * Contract the host app implements so the SDK can find and open its login activity and its account
 * dialog fragments.
 */
package com.meituan.epassport.base.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.BaseDialogFragment;

public interface AccountNavigator {

  Class<? extends Activity> getLoginActivity();

  void launchLogin(Context context, int requestCode);

  Class<? extends BaseDialogFragment> getAccountInfoClass();

  Class<? extends BaseDialogFragment> getAccountServiceClass();
}
