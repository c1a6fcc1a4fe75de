// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): fetcher asked for a new source when the current one fails.
package com.kwai.video.waynevod.datasource;

public interface VodDataSourceFetcher {
}
