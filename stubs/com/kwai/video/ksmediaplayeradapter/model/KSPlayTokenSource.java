// Stand-in for the StreamLake player adapter SDK (no registry serves it): a video known by id and play token.
package com.kwai.video.ksmediaplayeradapter.model;

public class KSPlayTokenSource {
    public String videoId;
    public String playToken;

    public KSPlayTokenSource(String videoId, String playToken) {
        this.videoId = videoId;
        this.playToken = playToken;
    }
}
