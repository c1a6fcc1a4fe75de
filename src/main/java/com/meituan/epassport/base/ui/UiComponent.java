package com.meituan.epassport.base.ui;

/** Marks an SDK screen entry (a route) the host app can plug in. */
public interface UiComponent {
}
