/*
 * Holds a file's hash as a string.
 */
package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiSupport;

/** Hash of a file. */
@MsiSupport
public class GetHashResponse {
    public String hash;
}
