// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): asked by a live player to fetch its data source again after an error.
package com.kwai.video.waynelive.datasource;

import com.kwai.video.waynelive.player.model.PlayerState;

public interface DataSourceListener {
    void fetch(PlayerState state, DataSourceCallback callback);

    interface DataSourceCallback {
        /** Play from this source again. */
        void requestFetch(BaseDataSource dataSource);

        /** No more fetches will come. */
        void reportLimit(String reason);
    }
}
