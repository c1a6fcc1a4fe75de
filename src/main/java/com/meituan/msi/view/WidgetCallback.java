/*
 * Reports the outcome of a widget operation: plain success, or an error with the widget name and
 * the exception.
 */
package com.meituan.msi.view;

/**
 * 组件回调
 */
public interface WidgetCallback {
    void onSuccess();

    void onError(String widgetName, Exception e);
}
