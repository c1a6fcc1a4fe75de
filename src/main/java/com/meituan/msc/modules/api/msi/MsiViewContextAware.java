/*
 * Lets an object be given a NativeViewContext through a setter.
 */
package com.meituan.msc.modules.api.msi;

public interface MsiViewContextAware {
    void setViewContext(NativeViewContext viewContext);
}
