// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): the index (vtt) of a video's mask packets, as text or as a url.
package tv.acfun.core.player.mask.model;

public class MaskVttContent {
    public final String videoId;
    public String vttContent;
    public String vttUrl;

    public MaskVttContent(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        return "videoId = " + videoId + ", vttUrl = " + vttUrl + ", hasContent = " + (vttContent != null);
    }
}
