/*
 * Printer fields reused unchanged as a delete request; puid stays required.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class DeleteParams extends Printer {
}
