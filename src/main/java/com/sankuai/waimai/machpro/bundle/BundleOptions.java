package com.sankuai.waimai.machpro.bundle;

/**
 * Options of one bundle load, passed through to the host's bundle loader.
 */
public class BundleOptions {
}
