/*
 * Contract for a named string pair; implementations supply both parts.
 */
package com.dianping.apache.http;

/** A header or form field: name and value. */
public interface NameValuePair {
    String getName();

    String getValue();
}
