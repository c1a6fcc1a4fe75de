// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): hardware decoder settings of the remote live config.
package com.kwai.video.waynelive.config.hwcodec;

public class HwCodecConfig {
    public int enableHwDecode264;
    public int enableHwDecode265;
    public int heightLimit264Hw = -1;
    public int widthLimit264Hw = -1;
    public int heightLimit265Hw = -1;
    public int widthLimit265Hw = -1;
    public int hwMaxCnt = 1;

    public boolean isHwDecodeEnabled264() {
        return enableHwDecode264 > 0;
    }

    public boolean isHwDecodeEnabled265() {
        return enableHwDecode265 > 0;
    }
}
