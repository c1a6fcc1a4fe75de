package com.meituan.msc.modules.update.bean;

/** The answer to a package info request (UpdateLoader.requestPackageInfo). */
public class PackageInfoResult {
}
