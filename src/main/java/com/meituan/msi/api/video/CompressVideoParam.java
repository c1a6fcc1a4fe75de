/*
 * Holds the request for a video compression call. The checker requires src and limits quality to
 * the listed presets, while resolution and bitrate are boxed so they stay null when absent. The
 * nested _mt block carries a codec restricted to two MIME types.
 */
package com.meituan.msi.api.video;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class CompressVideoParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MtParam _mt;
    @MsiParamChecker(required = true)
    public String src;
    public Float resolution;
    public Integer bitrate;
    @MsiParamChecker(in = {"low", "medium", "high", "480", "540", "720", "1080"})
    public String quality;

    static {
        PaladinFacade.recordId(-1504313050528935625L);
    }

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        @MsiParamChecker(in = {"video/hevc", "video/avc"})
        public String codec;

        public MtParam() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = MtParam.changeQuickRedirect;
            // hot-patch dispatch
            if (PatchProxy.isSupport(args, this, redirect, 4502449)) {
                PatchProxy.accessDispatch(args, this, redirect, 4502449);
                return;
            }
            // Defaults the codec to AVC only when the redirect above did not take over
            // construction; a dispatched constructor returns first and skips this.
            codec = "video/avc";
        }
    }
}
