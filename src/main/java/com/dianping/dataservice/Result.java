/*
 * Minimal result contract that exposes one untyped payload object.
 */
package com.dianping.dataservice;

public interface Result {

  Object result();
}
