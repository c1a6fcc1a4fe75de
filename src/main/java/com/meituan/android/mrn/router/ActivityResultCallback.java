/*
 * Callback that carries an activity result's request code, result code and Intent data.
 */
package com.meituan.android.mrn.router;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
