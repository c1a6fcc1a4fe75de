// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): one quality of a manifest.
package com.kwai.video.waynevod.datasource.manifest;

public interface IVodRepresentation {
    int getId();

    String getUrl();
}
