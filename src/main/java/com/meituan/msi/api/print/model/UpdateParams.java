/*
 * Printer fields reused unchanged as an update request; puid remains required.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class UpdateParams extends Printer {

}
