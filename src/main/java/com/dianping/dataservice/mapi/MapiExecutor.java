/*
 * A RequestExecutor typed to take MapiRequest and yield MapiResponse, adding no members.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.RequestExecutor;

public interface MapiExecutor extends RequestExecutor<MapiRequest, MapiResponse> {

}
