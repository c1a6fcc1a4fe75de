/*
 * Wraps another Preloader, forwarding size queries, preloads and cancellations to it, and reports
 * the media info that each preload returns. Every start method funnels into startPreload.
 * startPreload records the media type on the statistic and calls the inner preloader's
 * startVideoPreload with a StreamPreloadCallback. That wrapper passes results to the caller's
 * callback and sends onInfo data, tagged with this delegate's sourceId, to the v2 reporter and
 * FlowRateReporter. With no inner preloader, calls do nothing and getCachedSize returns 0.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.report.api.ReportManager2;
import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerStatistic;
import com.sankuai.meituan.player.vodlibrary.MediaInfo;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateReporter;

/**
 * 预加载代理类。
 * 将预加载转发给内部的 Preloader，并上报预加载的媒体信息。
 *
 */
public class PreloadDelegate implements Preloader {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5317945871700306230L);
    }

    public Context appContext;

    public Preloader delegate;

    /**
     * 跟踪一次生命周期，用于上报
     */
    public String sourceId;
    public MTVodPlayerStatistic statistic;

    public PreloadDelegate(Context context, Preloader delegate, String sourceId) {
        if (PatchProxy.isSupport(new Object[]{context, delegate, sourceId}, this, changeQuickRedirect, 14215747)) {
            PatchProxy.accessDispatch(new Object[]{context, delegate, sourceId}, this, changeQuickRedirect, 14215747);
            return;
        }
        // Only the application context is kept, while the given context is still passed to the
        // statistic and reporter setup below.
        this.appContext = context.getApplicationContext();
        this.delegate = delegate;
        this.sourceId = sourceId;
        this.statistic = new MTVodPlayerStatistic(context, null, sourceId);

        // The shared v2 reporter is created once, and only when the config enables it, so that
        // onInfo later finds a reporter to use; if it stays null, onInfo skips that report.
        if (PlayerConfig2.getInstance().isReporterSdkV2Enabled()) {
            if (ReportManager2.getReporter() == null) {
                ReportManager2.initReporter(context);
            }
        }
    }

    @Override
    public long getCachedSize(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 11882155)) {
            return (long) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 11882155);
        }
        if (delegate == null) {
            return 0;
        }
        return delegate.getCachedSize(url);
    }

    @Override
    public void startPreload(final String url, String ssid, int virDefinition, long freeSize,
            PreloadCallback callback, MediaType2 mediaType2) {
        if (PatchProxy.isSupport(new Object[]{url, ssid, new Integer(virDefinition), new Long(freeSize), callback, mediaType2}, this, changeQuickRedirect, 3229843)) {
            PatchProxy.accessDispatch(new Object[]{url, ssid, new Integer(virDefinition), new Long(freeSize), callback, mediaType2}, this, changeQuickRedirect, 3229843);
            return;
        }
        // Only the statistic sees the media type; the inner call below takes no type argument.
        if (statistic != null) {
            statistic.setMediaType(mediaType2);
        }

        if (delegate != null){
            // Calls startVideoPreload rather than the inner startPreload, so the inner preloader
            // never receives mediaType2.
            delegate.startVideoPreload(url, ssid, virDefinition, freeSize, new StreamPreloadCallback() {
                @Override
                public void onResult(String result) {
                    // A null caller callback is allowed; results are then dropped.
                    if (callback != null) callback.onResult(result);
                }

                @Override
                public void onInfo(MediaInfo mediaInfo) {
                    PlayerReporter reporter = ReportManager2.getReporter();
                    if (reporter != null) {
                        reporter.reportPreload(url, sourceId, mediaInfo);
                    }
                    // Flow-rate reporting does not depend on the v2 reporter and runs for every
                    // media info received.
                    FlowRateReporter.getInstance().report(mediaInfo, sourceId, true);
                }
            });
        }
    }

    @Override
    public void cancelPreload(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 832983)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 832983);
            return;
        }
        if (delegate != null) {
            delegate.cancelPreload(url);
        }
    }

    @Override
    public void startVideoPreload(String url, String ssid, int virDefinition, long freeSize, PreloadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, ssid, new Integer(virDefinition), new Long(freeSize), callback}, this, changeQuickRedirect, 1878261)) {
            PatchProxy.accessDispatch(new Object[]{url, ssid, new Integer(virDefinition), new Long(freeSize), callback}, this, changeQuickRedirect, 1878261);
            return;
        }
        // The ssid argument is not forwarded: the call goes through startPreloadWithType, which
        // passes an empty ssid to startPreload.
        startPreloadWithType(url, virDefinition, freeSize, callback, MediaType2.VIDEO);
    }

    public void startPreloadWithType(String url, int virDefinition, long freeSize, PreloadCallback callback,
                                     MediaType2 mediaType2) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(virDefinition), new Long(freeSize), callback, mediaType2}, this, changeQuickRedirect, 10243321)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(virDefinition), new Long(freeSize), callback, mediaType2}, this, changeQuickRedirect, 10243321);
            return;
        }
        startPreload(url, "", virDefinition, freeSize, callback, mediaType2);
    }

}
