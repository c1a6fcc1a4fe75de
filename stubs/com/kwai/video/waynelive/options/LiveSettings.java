// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): per-player live settings shared from a config builder.
package com.kwai.video.waynelive.options;

public class LiveSettings {
}
