package com.dianping.dataservice.mapi;

/** An API client speaking the MAPI protocol. */
public interface MApiService extends ApiService {
}
