package com.meituan.android.mrn.containerplugin.plugincore;

/**
 * Base of the parameter each container life-cycle stage hands to its plugins.
 */
public abstract class ContainerPluginBase {
}
