/*
 * Empty interface that declares no methods, so it places no contract on implementers.
 */
package com.sankuai.meituan.ipredownload;

public interface IPreDownloadDDD {
}
