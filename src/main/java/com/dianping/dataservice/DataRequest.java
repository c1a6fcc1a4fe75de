package com.dianping.dataservice;

public interface DataRequest {
	
	/**
	 * Each request is identified by its URL.
	 */
	public abstract String url();

}
