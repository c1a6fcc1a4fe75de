/*
 * Single-method contract through which the host supplies the container's ContainerInfo.
 */
package com.meituan.msi.context;

import com.meituan.msi.bean.ContainerInfo;

/** Host-supplied description of the container the bridge runs in. */
public interface MsiContext {
    ContainerInfo getContainerInfo();
}
