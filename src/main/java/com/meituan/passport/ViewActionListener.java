/*
 * Single-method callback that receives the View a click was delivered on.
 */
package com.meituan.passport;

import android.view.View;

public interface ViewActionListener {
    void onClick(View view);
}
