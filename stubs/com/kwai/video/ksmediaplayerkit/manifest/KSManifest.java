// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): the qualities of a play manifest.
package com.kwai.video.ksmediaplayerkit.manifest;

import com.kwai.video.waynevod.datasource.manifest.VodAdaptationSet;
import com.kwai.video.waynevod.datasource.manifest.VodManifest;
import com.kwai.video.waynevod.datasource.manifest.VodRepresentation;

import java.util.ArrayList;
import java.util.List;

public class KSManifest {
    public String videoId;
    public int playerType;
    public List<KSRepresentation> representationList = new ArrayList<>();

    public void parse(String manifestJson) {
        representationList.clear();
        VodManifest manifest = VodManifest.from(manifestJson);
        if (manifest == null || manifest.mAdaptationSet == null) {
            return;
        }
        videoId = manifest.mVideoId;
        for (VodAdaptationSet set : manifest.mAdaptationSet) {
            if (set.mRepresentation == null) {
                continue;
            }
            for (VodRepresentation rep : set.mRepresentation) {
                KSRepresentation r = new KSRepresentation();
                r.id = rep.mId;
                r.url = rep.getUrl();
                r.qualityType = rep.mQualityType;
                r.qualityLabel = rep.mQualityLabel;
                r.width = rep.mWidth;
                r.height = rep.mHeight;
                representationList.add(r);
            }
        }
    }
}
