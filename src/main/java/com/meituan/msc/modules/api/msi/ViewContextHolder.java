package com.meituan.msc.modules.api.msi;

/** A native view that is told the context (runtime, page, view id) it lives in. */
public interface ViewContextHolder {
    void setViewContext(NativeViewContext viewContext);
}
