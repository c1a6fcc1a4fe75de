/*
 * Event listener that also supplies an environment map, which the click handlers bind to JS as
 * "env" before running callbacks.
 */
package com.sankuai.waimai.mach.widget;

import com.sankuai.waimai.mach.MachEventListener;

import java.util.Map;

public abstract class BaseEnvProvider implements MachEventListener {

    public abstract Map<String, Object> getEnvironment();
}
