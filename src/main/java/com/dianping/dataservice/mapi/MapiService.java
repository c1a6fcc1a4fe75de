package com.dianping.dataservice.mapi;

/** Runs MAPI requests; the host provides it (ServiceLoader key "common_mapi_service_provider"). */
public interface MapiService extends MapiExecutor {
}
