package com.dianping.dataservice.mapi;

/** An HTTP API client that a host app hands to its modules. */
public interface ApiService {
}
