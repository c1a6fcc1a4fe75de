/*
 * Holds the h265 and h264 stream candidates of one video and hands out one address at a time
 * through nextUrl. Each StreamUrl keeps an ordered URL list and a retry budget, and nextSource
 * consumes from it. StreamSet removes a chosen StreamUrl from its list, keeps it in selected until
 * its URLs or retries run out, and then picks again. h265 entries are always preferred, and the
 * first h265 choice may go through cache and bitrate selection.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.BitrateSelectController;
import com.sankuai.meituan.mtvodbusiness.utils.DurationUtils;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class StreamSet {

    /**
     * One representation of the stream. The URL list is consumed from the front, so each address
     * is handed out at most once.
     */
    public static class StreamUrl {
        public List<String> urls;
        public int retryTimes;
        public int bitrate;
        public int preLoadDuration;
        public boolean isH265;
        public int duration;
        public int size;
        public String transcodeLabel;
        public double score;
        public String version;
        public String passthrough;
        public int decodeMode;
        public String codec;
        public String decodeExtraDataB64;
        public String container;
        public String m3u8Slice;
        public int width;
        public int height;
        public int fps;
        public String manifestJson;
        /**
         * Counts nextSource calls, including calls that found no URL left, and is checked against
         * retryTimes.
         */
        public int retryCount;

        public StreamUrl() {
            decodeMode = 0;
            manifestJson = "";
            retryCount = 0;
        }

        public void addUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (urls == null) {
                urls = new ArrayList();
            }

            urls.add(url);
        }

        /**
         * A negative retryTimes removes the limit, leaving only the URL count. With retryTimes 0,
         * the first call passes (0 > 0 is false) and returns a source, and the second call returns
         * null, so retryTimes + 1 sources are handed out at most.
         */
        public StreamSource nextSource(){
            if (retryCount > retryTimes && retryTimes >= 0) {
                return null;
            }
            retryCount++;

            String url = null;
            if (urls != null && urls.size() != 0) {
                url = urls.remove(0);
            }
            if (TextUtils.isEmpty(url)){
                return null;
            }
            return new StreamSource(url, this);
        }

        public boolean isRetryExhausted() {
            return retryCount > retryTimes && retryTimes >= 0;
        }
    }

    public List<StreamUrl> h265List;

    public List<StreamUrl> h264List;

    /**
     * Entry currently being served; it has already been removed from its list.
     */
    public StreamUrl selected;

        /**
         * Set after the first bitrate-based h265 pick, so every later selection just takes list
         * heads in order.
         */
        public boolean switched;

    public StreamSet(String h264, String h265) {
        h264List = toUrlList(h264, false);
        h265List = toUrlList(h265, true);
    }

    /**
     * The lists are stored as given, so removals in nextUrl also change the caller's lists; having
     * both lists empty throws.
     */
    public StreamSet(List<StreamUrl> h265, List<StreamUrl> h264) throws Exception {
        int h265Cnt = h265 != null ? h265.size() : 0;
        int h264Cnt = h264 != null ? h264.size() : 0;

        if (h265Cnt == 0 && h264Cnt == 0) {
            throw new RuntimeException("无效数据");
        }

        h265List = h265;
        h264List = h264;
    }

    /**
     * Example: h265 holds A (retryTimes 1, URLs a1 a2 a3) and h264 holds B (URL b1). Calls return
     * a1, then a2; A is then exhausted (2 > 1), so the third call picks B and returns b1. The
     * result is null when both lists are empty, or when the chosen entry gives no source.
     */
    public StreamSource nextUrl(boolean isUsedHp) {
        // 当前没有可用地址或重试次数用尽时重新选择
        if (needsNewSelection()) {
            int[] streamType = {0};
            List<StreamSet.StreamUrl> urlModuleList = pickList(streamType);
            if(urlModuleList == null) {
                return null;
            }
            // 首次从 h265 列表选取时走码率判定，否则按顺序取第一个
            if (!isUsedHp && !switched && streamType[0] == 1 && PlayControlConfig.getInstance().isEnabled()) {
                switched = true;
                StreamSet.StreamUrl localSelected = selectUrl(urlModuleList);
                if (localSelected != null) {

                    // Taking the pick out of the list keeps a later reselection from choosing it
                    // again.
                    urlModuleList.remove(localSelected);
                }
                selected = localSelected;
            } else {
                selected = urlModuleList.remove(0);
            }
        }
        return selected.nextSource();
    }

    /**
     * The int array carries a second result back to the caller: 1 when the h265 list is returned,
     * 0 for h264.
     */
    public final List<StreamSet.StreamUrl> pickList(int[] streamType) {
        List<StreamSet.StreamUrl> urlModuleList = null;

        if (h265List != null && h265List.size() > 0) {
            urlModuleList = h265List;
            streamType[0] = 1;
        } else if (h264List != null && h264List.size() > 0) {
            urlModuleList = h264List;
            streamType[0] = 0;
        }
        return urlModuleList;
    }

    /**
     * 码率判定
     */
    public final StreamSet.StreamUrl selectUrl(@NonNull List<StreamSet.StreamUrl> urlModuleList) {
        long begin = System.currentTimeMillis();
        // A cached-duration hit wins first; otherwise BitrateSelectController chooses, and the
        // list head is the final fallback, so a non-empty list never yields null.
        StreamSet.StreamUrl selected = selectFastest(urlModuleList);
        long selectEnd = System.currentTimeMillis();
        //优先走缓存策略
        if (selected != null) {
            LogUtils2.log("VOD_BUSINESS_SELECT_URL", "read cache url hit: " + selected.urls+" cost: "+(selectEnd - begin));
            return selected;
        }
        LogUtils2.log("VOD_BUSINESS_SELECT_URL", "read cache url miss "+" cost: "+(selectEnd - begin));
        long selectBegin = System.currentTimeMillis();
        selected = BitrateSelectController.getInstance().chooseStream(urlModuleList);
        long endSelect = System.currentTimeMillis();
        if (selected == null) {
            selected = urlModuleList.get(0);
            LogUtils2.log("VOD_BUSINESS_SELECT_URL", "select miss default first url :"+ selected.urls + " cost: "+(endSelect - selectBegin));
        }
        LogUtils2.log("VOD_BUSINESS_SELECT_URL", "select url end"+" cost: "+(endSelect - selectBegin));

        return selected;
    }

    /**
     * Scores each entry by the DurationUtils value for its first URL, using the manifest when
     * present, and keeps the largest value above zero; ties keep the earlier entry. If every value
     * is zero or less, it returns null, and selectUrl then falls back.
     */
    public StreamUrl selectFastest(List<StreamUrl> sortedUrls) {
        long maxSpeed = 0L;
        StreamUrl urlModule = null;

        if (sortedUrls != null && !sortedUrls.isEmpty()) {
            for (StreamUrl module : sortedUrls) {
                long speed = TextUtils.isEmpty(module.manifestJson) ?
                        DurationUtils.parseDuration(module.urls.get(0)) :
                        DurationUtils.getDuration(module.urls.get(0), module.manifestJson);
                if (speed > maxSpeed) {
                    urlModule = module;
                    maxSpeed = speed;
                }
            }
        }

        return urlModule;
    }

    /**
     * True when nothing is selected, when the selected entry has no URLs left, or when its retry
     * budget is spent.
     */
    public final boolean needsNewSelection() {
        return selected == null ||
                selected.urls == null ||
                selected.urls.size() == 0 ||
                selected.isRetryExhausted();
    }

    /**
     * Wraps a single URL in a one-entry list; an empty URL gives null, so that codec is treated as
     * absent by pickList.
     */
    public final List<StreamUrl> toUrlList(String videoUrl, boolean isH265) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        final StreamUrl streamUrl = new StreamUrl();
        streamUrl.addUrl(videoUrl);
        // The flag follows the isH265 parameter, so h264 entries are marked as h264.
        streamUrl.isH265 = isH265;
        return new ArrayList<StreamUrl>() {
            {
                add(streamUrl);
            }
        };
    }
}
