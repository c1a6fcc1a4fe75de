/*
 * Query result that reuses every Printer field without adding any.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class QueryResponse extends Printer {
    //查询也是用的printer对象
}
