/*
 * A Result that also carries an untyped result object.
 */
package com.dianping.dataservice;

public interface DataResult extends Result {
	
	public abstract Object result();
	
}
