/*
 * Result of netLinkDiagnostic for one request URL. It holds connection timings in
 * NetLinkEventModel, certificate details in CertDiagnosticInfo, the response headers as an untyped
 * object and an error message string.
 */
package com.meituan.msi.api.extension.kl.network;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class NetLinkDiagnosticResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * NetLink 事件数据模型
     */
    public NetLinkEventModel netLinkEventModel;
    /**
     * 证书信息
     */
    public CertDiagnosticInfo certDiagnosticInfo;
    /**
     * 响应头
     */
    public Object respHeaders;
    /**
     * 请求 URL
     */
    public String requestUrl;
    /**
     * 错误信息
     */
    public String errMsg;

    static {
        PaladinFacade.recordId(4489440517483411560L);
    }

    /**
     * Certificate details of the server that answered: its host, its IP address and the
     * certificate chain as a list of untyped entries.
     */
    @MsiSupport
    public static class CertDiagnosticInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String host;
        public String serverIpAddress;
        /**
         * Elements are untyped Objects, so their structure is whatever the implementation
         * supplies.
         */
        public List<Object> chain;
    }

    /**
     * Per-phase breakdown of one fetch: the resolved DNS result, domain, port and IP, plus
     * long-valued durations for the whole fetch and for the DNS, connect, secure-connect, request,
     * server and response phases. The units are not fixed by this class.
     */
    @MsiSupport
    public static class NetLinkEventModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * DNS解析结果
         */
        public String dnsResult;
        /**
         * 域名
         */
        public String domainName;
        /**
         * 端口
         */
        public int port;
        /**
         * ip地址
         */
        public String ipAddress;
        /**
         * 拉取时长
         */
        public long fetchDuration;
        /**
         * DNS解析时长
         */
        public long dnsDuration;
        /**
         * 建立连接时长
         */
        public long connectDuration;
        /**
         * 建立加密连接时长
         */
        public long secureDuration;
        /**
         * 发送请求时长
         */
        public long requestDuration;
        /**
         * 服务器时长
         */
        public long serverDuration;
        /**
         * 响应时长
         */
        public long responseDuration;
    }
}
