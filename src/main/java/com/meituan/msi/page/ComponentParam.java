package com.meituan.msi.page;

/** Details of the component a page event is dispatched for. */
public class ComponentParam {
}
