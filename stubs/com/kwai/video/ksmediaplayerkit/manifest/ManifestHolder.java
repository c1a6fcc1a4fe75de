// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): a cached manifest with the quality chosen from it.
package com.kwai.video.ksmediaplayerkit.manifest;

public class ManifestHolder {
    public KSManifest manifest;
    public KSRepresentation representation;
    public String url;
    public String localPath;

    public boolean isValid() {
        return manifest != null && representation != null && representation.isValid();
    }
}
