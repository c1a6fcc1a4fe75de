package com.sankuai.meituan.kernel.net.msi;

/** A handler an app may configure (CallFactoryConfig) for the MSI request calls it routes itself. */
public interface MsiCallHandler {
}
