/*
 * Holds a single eagerly built instance whose only job is to describe MachPro to MSI as a
 * container.
 */
package com.sankuai.waimai.machpro;

import com.meituan.msi.bean.ContainerInfo;
import com.sankuai.waimai.mach.MachVersion;

/**
 * Process-wide MachPro facts handed to other frameworks, such as the container description MSI reports with.
 */
public final class MachProManager {
    private static final MachProManager INSTANCE = new MachProManager();

    private MachProManager() {
    }

    public static MachProManager getInstance() {
        return INSTANCE;
    }

    /** MachPro as an MSI container: its SDK version and environment. */
    public ContainerInfo getContainerInfo() {
        // The environment follows MPEnvironment's debug flag, so debug builds report "debug" and
        // all others "prod"; the third constructor argument is left empty.
        String env = MPEnvironment.getInstance().isDebug() ? "debug" : "prod";
        ContainerInfo info = new ContainerInfo(String.valueOf(MachVersion.getSdkVersion()), env, "");
        info.bizTag = "machpro";
        return info;
    }
}
