// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): manifest filter applied before quality adaptation.
package com.kwai.video.ksmediaplayerkit.adapt;

import com.kwai.video.waynevod.datasource.manifest.VodManifest;

public interface RecceDownloadRunnable {
    VodManifest filterManifest(VodManifest manifest);
}
