/*
 * The two ways a toast can be displayed.
 */
package com.rentenia.android.toast;

/**
 * How KLToast shows: as a system toast (when notifications are allowed) or as a view on the page.
 */
public enum ShowType {
    SHOW_USE_TOAST,
    SHOW_USE_VIEW
}
