/*
 * Declares one callback that reports a single success flag.
 */
package com.sankuai.meituan.mapsdk.api.module.http;

public interface TileResponseListener {

    void onTileResponse(boolean success);
}
