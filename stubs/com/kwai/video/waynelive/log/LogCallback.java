// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): live player log sink.
package com.kwai.video.waynelive.log;

public interface LogCallback {
}
