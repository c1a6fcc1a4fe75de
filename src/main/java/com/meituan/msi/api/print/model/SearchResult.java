/*
 * Printers found by a search, as a list of Printer objects.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class SearchResult {
    public List<Printer> printers;
}
