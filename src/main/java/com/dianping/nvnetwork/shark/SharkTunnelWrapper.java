/*
 * Routes network requests to one of three lazily created Shark tunnels: a QUIC tunnel, a VIP TCP
 * tunnel for top-priority requests, and a default TCP tunnel. selectTunnel is the single decision
 * point, and exec, getConnection, connect and the status and callback methods all go through it.
 * Calls that pass no request always end on the default TCP tunnel. Each tunnel field is volatile
 * and is built under a lock on the class object with a second null check, so concurrent callers
 * share one instance of each kind. The VIP tunnel exists only between initTcpVipTunnel and a
 * VeryHigh releaseTcpVipTunnel, and configureQuic pushes QUIC settings into MQuicManager just
 * before the QUIC tunnel is constructed.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.JsBridgeHost;
import com.dianping.nvnetwork.util.LogUtils;
import com.dianping.nvnetwork.util.MRNUtils;
import com.dianping.nvtunnelkit.kit.TunnelCallback;
import com.dianping.nvtunnelkit.kit.TunnelConnection;
import com.dianping.nvtunnelkit.logger.Logger2;
import com.dianping.nvtunnelkit.utils.NvStringUtils;
import com.dianping.nvtunnelkit.utils.TextUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.RequestTask;
import com.sankuai.meituan.mquic.MQuicConfig;
import com.sankuai.meituan.mquic.MQuicManager;

import rx.Observable;

/**
 * Acts as a JsBridgeHost by forwarding exec to whichever SharkTunnel selectTunnel picks for the
 * request.
 */
public class SharkTunnelWrapper implements JsBridgeHost {

    /**
     * When PatchProxy reports support for a method's id, that method hands its arguments to
     * PatchProxy.accessDispatch, returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    /**
     * Null until initTcpVipTunnel runs, and set back to null by a VeryHigh release.
     */
    public volatile SharkTunnel tcpVipTunnel;
    /**
     * Created either on the first only-QUIC request or early when the QUIC switches, SDK level and
     * library load all allow it.
     */
    public volatile SharkTunnel quicTunnel;
    /**
     * Fallback tunnel for every request not routed to QUIC or VIP, created without connecting.
     */
    public volatile SharkTunnel tcpOldTunnel;
    public NetworkConfig config;

    static {
        PaladinFacade.recordId(-8117512156953190846L);
    }

    public SharkTunnelWrapper(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9398778)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9398778);
            return;
        }
        this.context = context;
        // configureQuic reads most QUIC settings from this captured instance.
        this.config = NetworkConfig.getInstance();
    }

    public void addConnectionCallback(NvConnectionCallback connectionCallback) {
        Object[] objArr = {connectionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6931702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6931702);
            return;
        }
        try {
            // A null request skips the QUIC and VIP branches, so the callback lands on the default
            // TCP tunnel, which is created if needed. Any exception is logged and swallowed,
            // leaving the callback unregistered.
            selectTunnel(null).addConnectionCallback(connectionCallback);
        } catch (Exception e) {
            Logger2.error("SharkTunnelWrapperService", "addNvConnectionCallback error, " + e.getMessage());
        }
    }

    public void initTcpVipTunnel(RequestTask requestTask, int networkFlag) {
        Object[] objArr = {requestTask, Integer.valueOf(networkFlag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15238888)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15238888);
        } else if (this.tcpVipTunnel == null) {
            synchronized (SharkTunnelWrapper.class) {
                // Re-checked under the class lock so two racing callers cannot both build and
                // connect a VIP tunnel.
                if (this.tcpVipTunnel == null) {
                    this.tcpVipTunnel = new SharkTunnel(this.context, SharkTunnel.TunnelType.TCP_VIP, networkFlag);
                    // The VIP tunnel starts connecting at creation, unlike the default TCP tunnel.
                    this.tcpVipTunnel.connect();
                }
            }
        }
    }

    public synchronized void releaseTcpVipTunnel(RequestTask requestTask) {
        Object[] objArr = {requestTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14197241)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14197241);
        } else if (this.tcpVipTunnel != null && requestTask == RequestTask.VeryHigh) {
            TunnelCallback callback = this.tcpVipTunnel.getConnection().getTunnelCallback();
            if (callback != null) {
                // The callback's listener is detached before close, so it is no longer attached
                // while the tunnel shuts down.
                callback.setListener(null);
            }
            this.tcpVipTunnel.close();
            // After this, VeryHigh requests fall back to the default TCP tunnel until
            // initTcpVipTunnel is called again.
            this.tcpVipTunnel = null;
        }
    }

    @Override
    public Observable<Response> exec(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14165998)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14165998);
        }
        JsBridgeHost service = selectTunnel(request);
        // Reference comparison against the current VIP field, used only to log when the VIP tunnel
        // was chosen.
        if (service == this.tcpVipTunnel) {
            LogUtils.debug("VeryHigh request, use sharkTcpVipService: " + request.url());
        }
        return service.exec(request);
    }

    public final SharkTunnel selectTunnel(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15136007)) {
            return (SharkTunnel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15136007);
        }
        // Only-QUIC requests skip the enable switches, SDK check and library-load check below, and
        // the tunnel built here is not connected at creation.
        if (request != null && request.isOnlyQuic()) {
            if (this.quicTunnel == null) {
                synchronized (SharkTunnelWrapper.class) {
                    if (this.quicTunnel == null) {
                        configureQuic();
                        this.quicTunnel = new SharkTunnel(this.context, SharkTunnel.TunnelType.QUIC);
                        if (NVGlobal.debug()) {
                            Log.d("tunnelInit", "quic tunnel normal init");
                        }
                    }
                }
            }
            return this.quicTunnel;
        }
        // A preferred network reads its own QUIC switch instead of the general one.
        boolean canUseQuic = NvStringUtils.isPreferredNetwork(this.context)
                ? NetworkConfig.getInstance().isQuicEnabledOnPreferredNetwork()
                : NetworkConfig.getInstance().isQuicEnabled();
        // Early QUIC creation only prepares the shared tunnel; execution still falls through, so
        // this request is routed to VIP or default TCP, not QUIC.
        if (this.quicTunnel == null && canUseQuic) {
            boolean isMRN = MRNUtils.isMRN();
            // Early QUIC init needs both the flag and a high enough SDK version
            boolean quicAllowed = isMRN && Build.VERSION.SDK_INT >= NetworkConfig.getInstance().getQuicMinSdkVersion();
            // Nothing is created when the QUIC library did not load, even with every switch on.
            if (quicAllowed && MQuicManager.isQuicLoadedOk()) {
                synchronized (SharkTunnelWrapper.class) {
                    if (this.quicTunnel == null) {
                        configureQuic();
                        this.quicTunnel = new SharkTunnel(this.context, SharkTunnel.TunnelType.QUIC);
                        // Connecting at creation is a separate switch; otherwise the tunnel stays
                        // unconnected until something connects it.
                        if (NetworkConfig.getInstance().isQuicPreconnectEnabled()) {
                            this.quicTunnel.connect();
                        }
                        if (NVGlobal.debug()) {
                            Log.d("tunnelInit", "quic tunnel advanced init");
                        }
                    }
                }
            }
        }
        // The field is read once into a local so a concurrent release that nulls it between the
        // check and the return cannot make this method return null.
        SharkTunnel vipTunnel = this.tcpVipTunnel;
        // Priorities are compared by value, so a request whose priority equals
        // RequestTask.VeryHigh's goes to VIP only while that tunnel exists; if VIP was never
        // initialised, it goes to default TCP.
        if (vipTunnel != null && request != null && request.getPriority() == RequestTask.VeryHigh.getPriority()) {
            return vipTunnel;
        }
        // Reached by every request with no only-QUIC flag and no usable VIP match, including null
        // requests.
        if (this.tcpOldTunnel == null) {
            synchronized (SharkTunnelWrapper.class) {
                if (this.tcpOldTunnel == null) {
                    this.tcpOldTunnel = new SharkTunnel(this.context, SharkTunnel.TunnelType.TCP_OLD);
                }
            }
        }
        return this.tcpOldTunnel;
    }

    /**
     * Builds a fresh MQuicConfig from the network config and also writes static MQuicConfig fields
     * and MQuicManager switches, so the values affect process-wide QUIC state rather than just one
     * tunnel. Both callers run it under the class lock right before constructing the QUIC tunnel.
     */
    public final void configureQuic() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7334503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7334503);
            return;
        }
        MQuicConfig mQuicConfig = new MQuicConfig();
        MQuicConfig.TransportConfig transportConfig = mQuicConfig.getTransportConfig();
        transportConfig.setActive_connection_id_limit_(this.config.getActiveConnectionIdLimit());
        transportConfig.setDisable_active_migration_(this.config.getDisableActiveMigration());
        transportConfig.setInitial_max_data_(this.config.getInitialMaxData());
        transportConfig.setMax_ack_delay_(this.config.getMaxAckDelay());
        transportConfig.setMax_idle_timeout_(this.config.getMaxIdleTimeout());
        transportConfig.setInitial_max_stream_data_bidi_local_(this.config.getInitialMaxStreamDataBidiLocal());
        transportConfig.setInitial_max_streams_bidi_(this.config.getInitialMaxStreamsBidi());
        transportConfig.setEnable_0_rtt_(NetworkConfig.getInstance().getEnable0Rtt());
        transportConfig.setMax_retransmit_duration_(NetworkConfig.getInstance().getMaxRetransmitDuration());

        MQuicConfig.CongestionConfig congestionConfig = mQuicConfig.getCongestionConfig();
        congestionConfig.setAck_thresh_(this.config.getAckThresh());
        congestionConfig.setCc_algo_(this.config.getCcAlgo());
        congestionConfig.setInit_cwnd_(this.config.getInitCwnd());
        congestionConfig.setInitial_rtt_(this.config.getInitialRtt());
        congestionConfig.setMax_udp_payload_size_(this.config.getMaxUdpPayloadSize());
        congestionConfig.setUse_adaptive_reorder_threshold_(this.config.getUseAdaptiveReorderThreshold());
        congestionConfig.setUse_app_limit_(this.config.getUseAppLimit());
        congestionConfig.setUse_dynamic_switch_cc_algo_(this.config.getUseDynamicSwitchCcAlgo());
        congestionConfig.setUse_min_rtt_expire(this.config.getUseMinRttExpire());

        MQuicConfig.ClientCustomConfig clientCustomConfig = mQuicConfig.getClientCustomConfig();
        clientCustomConfig.setMax_write_pkt_cnt_(this.config.getMaxWritePktCnt());
        clientCustomConfig.setEnable_jni_opt_(this.config.getEnableJniOpt());
        clientCustomConfig.setEnable_report_connect_errno_(this.config.getEnableReportConnectErrno());
        clientCustomConfig.setConnect_retry_count_(this.config.getConnectRetryCount());
        clientCustomConfig.setConnect_retry_interval_(this.config.getConnectRetryInterval());
        clientCustomConfig.setEnable_log_send_errno_(this.config.getEnableLogSendErrno());
        clientCustomConfig.setEnable_report_connect_trace_(this.config.getEnableReportConnectTrace());
        clientCustomConfig.setEnable_write_log_(this.config.getEnableWriteLog());
        clientCustomConfig.setCwnd_init_open_(this.config.getCwndInitOpen());
        clientCustomConfig.setPto_ratio_(this.config.getPtoRatio());
        clientCustomConfig.setDisable_clear_cid_(this.config.getDisableClearCid());
        clientCustomConfig.setServer_abtest_(this.config.getServerAbtest());
        clientCustomConfig.setEnable_free_ECC_(this.config.getEnableFreeEcc());
        clientCustomConfig.setPsk_interval_(this.config.getPskInterval());
        clientCustomConfig.setKeep_alive_interval_(this.config.getKeepAliveInterval());
        clientCustomConfig.setSocket_retry_count_(this.config.getSocketRetryCount());
        clientCustomConfig.setSocket_retry_errno_(this.config.getSocketRetryErrno());
        try {
            // An empty index becomes 0, and "3" becomes 3. A non-numeric value throws, is printed
            // and caught, and the setter is skipped, so the field keeps whatever MQuicConfig holds
            // by default.
            clientCustomConfig.setAbtest_index_(TextUtils.isEmpty(this.config.getAbtestIndex()) ? 0 : Integer.parseInt(this.config.getAbtestIndex()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These are static fields, set directly rather than through the mQuicConfig instance.
        MQuicConfig.switchSocketCb = this.config.getSwitchSocketCb();
        MQuicConfig.loopNum = this.config.getLoopNum();
        MQuicConfig.quicImplV2Enable = this.config.getQuicImplV2Enable();
        MQuicConfig.quicClientV2Enable = this.config.getQuicClientV2Enable();
        // The QUIC thread pool is initialised only when the V2 implementation is enabled, using
        // the configured pool size.
        if (this.config.getQuicImplV2Enable()) {
            MQuicManager.initQuicThreadPool(this.config.getQuicThreadPoolSize(), false);
        }
        // The assembled config is registered with MQuicManager before the numbered switches are
        // applied.
        MQuicManager.setQuicConfig(mQuicConfig);
        // Each switch id is passed together with the config getter whose name carries the same
        // number.
        MQuicManager.setQuicSwitch(2002, this.config.getQuicSwitch2002());
        MQuicManager.setQuicSwitch(2003, this.config.getQuicSwitch2003());
        MQuicManager.setQuicSwitch(2005, this.config.getQuicSwitch2005());
        MQuicManager.setQuicSwitch(2006, this.config.getQuicSwitch2006());
        MQuicManager.setQuicSwitch(2007, this.config.getQuicSwitch2007());
        MQuicManager.setQuicSwitch(2008, this.config.getQuicSwitch2008());
        MQuicManager.setQuicSwitch(2009, this.config.getQuicSwitch2009());
        MQuicManager.setQuicSwitch(2120, this.config.getQuicSwitch2120());
        MQuicManager.setQuicSwitch(2300, this.config.getQuicSwitch2300());
    }

    public TunnelConnection getConnection(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3108986)) {
            return (TunnelConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3108986);
        }
        // Selecting may create a tunnel as a side effect, so this never sees a null tunnel for a
        // fresh wrapper.
        return selectTunnel(request).getConnection();
    }

    public void connect(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13661758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13661758);
        } else {
            // Connects whichever tunnel the request maps to; for an only-QUIC request this is how
            // the unconnected QUIC tunnel gets started.
            selectTunnel(request).connect();
        }
    }

    public int getTunnelState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12448735)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12448735)).intValue();
        }
        try {
            // Always reports the default TCP tunnel's state, since a null request routes there.
            return selectTunnel(null).getState();
        } catch (Exception e) {
            // Integer.MAX_VALUE stands in for a state when selection or the state query throws.
            return Integer.MAX_VALUE;
        }
    }

    public int getTunnelQueueSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10918852)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10918852)).intValue();
        }
        // Unlike getTunnelState, exceptions here reach the caller.
        return selectTunnel(null).getQueueSize();
    }
}
