/*
 * Single abstract method, so a lambda or method reference can implement it.
 */
package com.meituan.msi;

/** A synchronous bridge call handle: takes a request JSON {"name","scope","args"} and returns the answer JSON. */
public interface MsiInvoker {
    String invoke(String request);
}
