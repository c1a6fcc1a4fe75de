/*
 * Contract for a setup step that receives an Android Context through init.
 */
package com.meituan.msi.init;

import android.content.Context;

public interface Initializer {
    void init(Context context);
}
