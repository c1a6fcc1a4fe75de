// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): the qualities of one codec.
package com.kwai.video.waynevod.datasource.manifest;

import java.util.List;

public class VodAdaptationSet {
    public String vcodec;
    public long mDurationMs;
    public List<VodRepresentation> mRepresentation;
}
