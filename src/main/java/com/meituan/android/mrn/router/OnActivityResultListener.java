/*
 * Callback contract receiving an activity's request code, result code and result Intent.
 */
package com.meituan.android.mrn.router;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
