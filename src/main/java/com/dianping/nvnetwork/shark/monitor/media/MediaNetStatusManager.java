/*
 * Keeps two process-wide media network grades: one scored from the Cronet-reported source,
 * sourceV2 and network id values, and one from TCP round-trip time plus long-link status. Both are
 * graded against four-entry threshold lists read from MonitorConfig through the index getters at
 * the bottom. The enabled flag is read from config once and then latched; it gates updateRttStatus
 * and createNetworkInfo but not updateNetStatus.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatusInfo;
import com.dianping.nvnetwork.shark.monitor.cronet.CronetMonitor;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaNetStatusManager {
    public static volatile MediaNetStatusManager instance = null;
    public volatile MediaNetStatus netStatus;
    public volatile MediaNetStatus rttStatus;
    /**
     * -1 means the flag has not been read yet, 1 means enabled and 0 means disabled.
     */
    public AtomicInteger enabled = new AtomicInteger(-1);

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static MediaNetStatusManager getInstance() {
        if (instance == null) {
            synchronized (MediaNetStatusManager.class) {
                if (instance == null) {
                    instance = new MediaNetStatusManager();
                }
            }
        }
        return instance;
    }

    public MediaNetStatusManager() {
        netStatus = rttStatus = MediaNetStatus.UnKnown;
    }

    public void updateNetStatus(boolean isUseSourceV2, boolean isUseSource,
            boolean isUseNetworkId, NetStatusInfo netInfo) {
        int mediaSource = -1, mediaSourceThreshold = -1;
        int mediaNetworkId = -1, mediaNetworkIdThreshold = -1;
        boolean isMediaSourceOK = false,
                isMediaNetworkIdOK = false;

        if (isUseSource && netInfo.getSource() > 0) {
            isMediaSourceOK = (netInfo.getSource() <=
                    MonitorConfig.getInstance().sourceThreshold);
            mediaSource = netInfo.getSource();
            mediaSourceThreshold = (int) MonitorConfig.getInstance().sourceThreshold;
        }
        // When both sources are in use and positive, sourceV2 replaces the value and threshold,
        // but a passing V1 check stays true even if V2 fails.
        if (isUseSourceV2 && netInfo.getSourceV2() > 0) {
            if (netInfo.getSourceV2() <=
                    MonitorConfig.getInstance().sourceV2Threshold) {
                isMediaSourceOK = true;
            }
            mediaSource = netInfo.getSourceV2();
            mediaSourceThreshold = (int) MonitorConfig.getInstance().sourceV2Threshold;
        }
        if (isUseNetworkId && netInfo.getNetworkId() > 0) {
            // Network id passes when above its threshold, whereas a source passes when at or below
            // its threshold.
            isMediaNetworkIdOK = (netInfo.getNetworkId() >
                    MonitorConfig.getInstance().networkIdThreshold);
            mediaNetworkId = netInfo.getNetworkId();
            mediaNetworkIdThreshold = (int) MonitorConfig.getInstance().networkIdThreshold;
        }
        // Neither metric is present, so the previous netStatus is kept; the zero-threshold check
        // below avoids dividing by zero.
        if (mediaSource < 0 && mediaNetworkId < 0) return;
        if (mediaSource == 0 || mediaNetworkIdThreshold == 0) return;
        if (mediaSource >= 0 && !isMediaSourceOK ||
                mediaNetworkId >= 0 && !isMediaNetworkIdOK) {
            double mediaSourceScale = 100., mediaNetworkIdScale = 100.;
            // A failing metric keeps its full weight of 100 when it fails alone; when both fail,
            // each takes its configured weight, and a passing or absent one is weighted 0 so its
            // term drops out.
            if (mediaNetworkId >= 0 && !isMediaNetworkIdOK) {
                if (!isMediaSourceOK && mediaSource >= 0) {
                    mediaSourceScale = MonitorConfig.getInstance().sourceWeight;
                } else {
                    mediaSourceScale = 0.0;
                }
            }
            if (mediaSource >= 0 && !isMediaSourceOK) {
                if (!isMediaNetworkIdOK && mediaNetworkId >= 0) {
                    mediaNetworkIdScale = MonitorConfig.getInstance().networkIdWeight;
                } else {
                    mediaNetworkIdScale = 0.0;
                }
            }
            // Source is scored as threshold over value, network id as value over threshold
            double mediaNetworkStatus = (double) mediaNetworkId * mediaNetworkIdScale
                    / mediaNetworkIdThreshold +
                    mediaSourceScale * mediaSourceThreshold / mediaSource;
            // Example: only source failing, value 200, threshold 100, gives 100 * 100 / 200 = 50.
            // Threshold entries must rise from index 0 to 3 for the bands to be distinct; if the
            // list is missing, every getter returns -1 and any non-negative score is GOOD.
            if (mediaNetworkStatus >= getGoodThreshold()) {
                netStatus = MediaNetStatus.GOOD;
            } else if (mediaNetworkStatus >= getModerateThreshold()) {
                netStatus = MediaNetStatus.MODERATE;
            } else if (mediaNetworkStatus >= getPoorThreshold()) {
                netStatus = MediaNetStatus.POOR;
            } else if (mediaNetworkStatus >= getBadThreshold()) {
                netStatus = MediaNetStatus.BAD;
            } else {
                netStatus = MediaNetStatus.VeryBAD;
            }
        } else {
            // 网络状态 当阈值范围内，算正常状态
            netStatus = MediaNetStatus.GOOD;
        }
    }

    /**
     * OFFLINE and UNKNOWN long-link states override the RTT; otherwise the RTT is bucketed, and a
     * negative RTT leaves the previous grade in place.
     */
    public void updateRttStatus(int tcpRtt, LongLinkStatus status) {
        if (!isEnabled()) return;
        if (status == LongLinkStatus.OFFLINE) {
            rttStatus = MediaNetStatus.OFFLINE;
            return;
        } else if (status == LongLinkStatus.UNKNOWN) {
            rttStatus = MediaNetStatus.UnKnown;
            return;
        }
        if (tcpRtt < 0) return;
        // Here entries must fall from index 0 to 3: with [400, 300, 200, 100], an RTT of 150 fails
        // the check against 100, passes the one against 200, and is MODERATE. With no list, every
        // getter returns -1 and every RTT is VeryBAD.
        if (tcpRtt < getGoodTcpThreshold()) {
            rttStatus = MediaNetStatus.GOOD;
        } else if (tcpRtt < getModerateTcpThreshold()) {
            rttStatus = MediaNetStatus.MODERATE;
        } else if (tcpRtt < getPoorTcpThreshold()) {
            rttStatus = MediaNetStatus.POOR;
        } else if (tcpRtt < getBadTcpThreshold()) {
            rttStatus = MediaNetStatus.BAD;
        } else {
            rttStatus = MediaNetStatus.VeryBAD;
        }
        NetMonitorLog.logMessage("calculateMediaNetStatus: " +
                rttStatus + "tcpRtt:" + tcpRtt);
    }

    /**
     * Returns an empty info when disabled or when the chosen monitor has no status, otherwise
     * copies its five values into a new object.
     */
    public MediaNetworkInfo createNetworkInfo(boolean isUseLocalCronet) {
        MediaNetworkInfo networkInfo = new MediaNetworkInfo();
        if (!isEnabled()) {
            return networkInfo;
        }
        NetStatusInfo netStatusInfo;
        if (isUseLocalCronet) {
            netStatusInfo = CronetMonitor.getInstance().getLocalNetStatusInfo();
        } else {
            netStatusInfo = CronetMonitor.getInstance().getNetStatusInfo();
        }
        if (netStatusInfo == null) {
            return networkInfo;
        }

        networkInfo.setSource(netStatusInfo.getSource());
        networkInfo.setSourceV2(netStatusInfo.getSourceV2());
        networkInfo.setNetworkId(netStatusInfo.getNetworkId());
        networkInfo.setTime(netStatusInfo.getTime());
        networkInfo.setRtt(netStatusInfo.getRtt());
        return networkInfo;
    }

    public boolean isEnabled() {
        // Only the first call reads config; later config changes do not alter the latched result.
        enabled.compareAndSet(-1, MonitorConfig.getInstance().isMediaNetStatusEnabled() ? 1 : 0);
        return enabled.get() == 1;
    }

    public final int getCronetThreshold(int threshold) {
        List<Integer> configs = MonitorConfig.getInstance().cronetStatusThresholds;
        // Fewer than four entries disables every band at once by returning -1.
        if (configs == null || configs.size() < 4 || threshold >= configs.size()) {
            return -1;
        }
        return configs.get(threshold);
    }

    public final int getTcpThreshold(int threshold) {
        List<Integer> configs = MonitorConfig.getInstance().tcpRttThresholds;
        if (configs == null || configs.size() < 4 || threshold >= configs.size()) {
            return -1;
        }
        return configs.get(threshold);
    }

    public final int getGoodThreshold() {
        return getCronetThreshold(3);
    }

    public final int getBadThreshold() {
        return getCronetThreshold(0);
    }

    public final int getPoorThreshold() {
        return getCronetThreshold(1);
    }

    public final int getModerateThreshold() {
        return getCronetThreshold(2);
    }

    public final int getGoodTcpThreshold() { return getTcpThreshold(3); }

    public final int getBadTcpThreshold() {
        return getTcpThreshold(0);
    }

    public final int getPoorTcpThreshold() {
        return getTcpThreshold(1);
    }

    public final int getModerateTcpThreshold() {
        return getTcpThreshold(2);
    }

}
