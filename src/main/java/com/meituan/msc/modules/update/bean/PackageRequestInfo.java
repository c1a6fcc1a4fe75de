package com.meituan.msc.modules.update.bean;

/** What a package info request asks for (UpdateLoader.requestPackageInfo). */
public class PackageRequestInfo {
}
