/*
 * Filled by a requester's toResult; the fields default to false and 0.
 */
package com.meituan.phoenix.data;

/** Outcome of one attempt on a backup host: success and status code. */
public class DnsResult {
    public boolean success;
    public int code;
}
