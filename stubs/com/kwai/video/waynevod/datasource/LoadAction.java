// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): a manifest handed over by the app.
package com.kwai.video.waynevod.datasource;

public class LoadAction extends ManifestVodDataSource {
    public LoadAction(String manifest) {
        super(manifest);
    }
}
