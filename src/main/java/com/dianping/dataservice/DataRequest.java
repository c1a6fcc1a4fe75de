/*
 * A data request that extends UrlProvider and exposes its address through url().
 */
package com.dianping.dataservice;

public interface DataRequest extends UrlProvider {
	
	public abstract String url();

}
