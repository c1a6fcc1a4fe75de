// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): manifests cached by url.
package com.kwai.video.ksmediaplayerkit.manifest;

import java.util.concurrent.ConcurrentHashMap;

public class ManifestRepository {
    private static final ConcurrentHashMap<String, KSManifest> MANIFESTS = new ConcurrentHashMap<>();

    public static void put(String url, KSManifest manifest) {
        MANIFESTS.put(url, manifest);
    }

    /** The cached manifest of the url with the preferred (else first) quality; null when none. */
    public static ManifestHolder find(String url, String preferredQuality) {
        KSManifest manifest = url == null ? null : MANIFESTS.get(url);
        if (manifest == null || manifest.representationList.isEmpty()) {
            return null;
        }
        ManifestHolder holder = new ManifestHolder();
        holder.manifest = manifest;
        holder.representation = manifest.representationList.get(0);
        for (KSRepresentation rep : manifest.representationList) {
            if (preferredQuality != null && preferredQuality.equals(rep.qualityType)) {
                holder.representation = rep;
            }
        }
        holder.url = holder.representation.url;
        return holder;
    }

    public static void clear() {
        MANIFESTS.clear();
    }
}
