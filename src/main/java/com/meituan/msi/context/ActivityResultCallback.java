/*
 * Two-way result callback: onActivityResult receives the request code and result intent, onFail an
 * error code and message.
 */
package com.meituan.msi.context;

import android.content.Intent;

/** Result of an activity started for an API. */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, Intent data);

    void onFail(int errorCode, String errorMessage);
}
