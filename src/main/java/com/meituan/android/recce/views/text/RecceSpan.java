package com.meituan.android.recce.views.text;

/**
 * 自定义Span的标记接口
 */
public interface RecceSpan {
}
