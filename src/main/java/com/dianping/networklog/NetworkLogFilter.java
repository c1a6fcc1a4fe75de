/*
 * Named filter that decides whether a log category is accepted.
 */
package com.dianping.networklog;

public interface NetworkLogFilter {
    String getName();

    boolean accept(String category);
}
