/*
 * Callback that receives the new keyboard height each time it changes.
 */
package com.meituan.msi.page;

public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int keyboardHeight);
}
