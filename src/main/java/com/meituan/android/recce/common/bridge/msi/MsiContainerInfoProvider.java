/*
 * Supplies the MSI SDK, through MsiContext, with one ContainerInfo that is built in the
 * constructor and returned unchanged on every call.
 */
package com.meituan.android.recce.common.bridge.msi;

import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.MsiContext;

/**
 * MSI容器信息提供者
 * 用于向MSI SDK提供Recce的容器信息
 */
public class MsiContainerInfoProvider implements MsiContext {
    public ContainerInfo containerInfo;

    public MsiContainerInfoProvider() {
        // 创建容器信息
        containerInfo = new ContainerInfo("1.26.0.8", "mrn", "Recce");
    }

    @Override
    public ContainerInfo getContainerInfo() {
        return containerInfo;
    }
}
