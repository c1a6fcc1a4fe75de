// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the live data source a player plays from.
package com.kwai.video.waynelive.datasource;

public class BaseDataSource {
}
