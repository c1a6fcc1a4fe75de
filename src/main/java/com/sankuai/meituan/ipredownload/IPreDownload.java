/*
 * Empty interface, taken as the implementation argument of PreDownloadUtils.preDownloadBundles.
 */
package com.sankuai.meituan.ipredownload;

public interface IPreDownload {
}
