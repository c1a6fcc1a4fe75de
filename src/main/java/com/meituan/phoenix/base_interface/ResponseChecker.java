/*
 * Lets a requester decide, from a failure's code and a rule's status list, whether backup hosts
 * may be tried.
 */
package com.meituan.phoenix.base_interface;

import java.util.List;

/** Decides whether a failed request's status code allows a retry on the backup hosts. */
public interface ResponseChecker {
    boolean isApproved(int srcResponseCode, List<String> enableStatusCodeList);
}
