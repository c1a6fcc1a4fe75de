/*
 * Lets an implementation registered with the service loader create the MapiService used for bridge
 * requests.
 */
package com.dianping.mapi.msi;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiService;

public interface IMapiServiceProvider {
    MapiService createMapiService(Context context);
}
