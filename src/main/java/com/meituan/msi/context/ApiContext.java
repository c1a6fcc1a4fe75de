/*
 * Extends ActivityContext with an Android Context and a call to start an activity for a result,
 * whose outcome goes to the given callback with the request code.
 */
package com.meituan.msi.context;

import android.content.Context;
import android.content.Intent;

/** Host-supplied access to the activity and context of the container, set on ApiPortal.Builder. */
public interface ApiContext extends ActivityContext {
    void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback resultCallback);

    Context getContext();
}
