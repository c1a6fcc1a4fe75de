/*
 * Marks whether a bundle load is still running, has succeeded or has failed.
 */
package com.sankuai.waimai.mach.manager.load;

/**
 * Stages of loading a Mach page's bundle.
 */
public enum LoadState {
    LOADING,
    SUCCESS,
    FAILED
}
