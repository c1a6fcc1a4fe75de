// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the stream a live player is asked to play.
package com.kwai.video.waynelive.datasource.stream;

public class LiveStreamInfo {
}
