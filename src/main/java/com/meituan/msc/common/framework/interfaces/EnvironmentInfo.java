package com.meituan.msc.common.framework.interfaces;

/** The environment a page host runs in. */
public interface EnvironmentInfo {
}
