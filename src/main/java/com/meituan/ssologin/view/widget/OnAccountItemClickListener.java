/*
 * Callback for a click on an account item, passing the view, its SelectAccountInfo and an int.
 */
package com.meituan.ssologin.view.widget;

import android.view.View;

import com.meituan.ssologin.entity.SelectAccountInfo;

public interface OnAccountItemClickListener {
    void onItemClick(View view, SelectAccountInfo selectAccountInfo, int i);
}
