/*
 * Search request filtered only by an optional type string.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SearchParams {
    public String type;
}
