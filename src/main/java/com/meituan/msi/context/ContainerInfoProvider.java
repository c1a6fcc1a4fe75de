/*
 * Exposes a ContainerInfo through one getter, so callers need not know which class provides it.
 */
package com.meituan.msi.context;

import com.meituan.msi.bean.ContainerInfo;

public interface ContainerInfoProvider {
    ContainerInfo getContainerInfo();
}
