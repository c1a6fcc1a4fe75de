/*
 * The result arrives as a request code and an Intent, with a MsiContext; no result code is passed.
 */
package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.MsiContext;

/** An API that started an activity and takes its result. */
public interface ActivityResultApi {
    void onActivityResult(int requestCode, Intent data, MsiContext msiContext);
}
