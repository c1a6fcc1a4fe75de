/*
 * Packs an outgoing request body into a secure-protocol frame marked with the binary-up packet
 * type, optionally gzip-compressed, and wraps the encoded bytes as binary tunnel data. packUpload
 * calls compress only when PikeConfig2.compressType is 5. compress never throws and falls back to
 * the original bytes.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvbinarytunnel.BinaryTunnelData;
import com.dianping.nvnetwork.RequestData;
import com.dianping.nvnetwork.tnold.BaseTunnelCodec;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipUtils;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeStatsReporter;

public class PikeBinaryUpCodec extends BaseTunnelCodec<PikeConnection> {

    public PikeBinaryUpCodec(PikeSendContext pikeSendContext) {
        super(pikeSendContext);
    }

    @Override
    public BinaryTunnelData packUpload(PikeConnection connection, RequestData data) throws Exception {
        SecureProtocolData protocolData = new SecureProtocolData();
        protocolData.flag = SecureProtocol.DataPacketType.PIKE_BINARY_UP.getType();
        protocolData.isSecure = true;

        byte[] bytes = data.body;
        // 压缩类型为 5 时尝试 gzip 压缩，仅在压缩后更小时使用
        int zipType = -1;
        if (PikeConfig2.compressType == 5) {
            bytes = compress(bytes);
            // compress returns the input itself when gzip is not smaller or fails, so zip is 5
            // only when compression actually saved bytes. A 1000-byte body that gzips to 400 gives
            // 5; a body that would grow stays at 1000 bytes and gives -1.
            zipType = bytes.length < data.body.length ? 5 : -1;
        }
        protocolData.zip = zipType;
        protocolData.source = bytes;

        return BinaryTunnelData.create(sendContext.getSecureProtocol().encode(protocolData));
    }

    public final byte[] compress(byte[] source) {
        try {
            byte[] compressData = GzipUtils.compress(source);
            return compressData.length < source.length ? compressData : source;
        } catch (Throwable e) {
            // A failure is reported as pike_err with code -6 and logged, and the uncompressed
            // input is then returned.
            PikeStatsReporter.report("pike_err", -6, 0, 0, 0, "", PikeLogger.throwableToString(e), "");
            PikeLogger.logError("PikePacker", "compress failed.", e);
        }
        return source;
    }

    @Override
    public void onConnectionAdded(PikeConnection connection) {}

    @Override
    public void onConnectionRemoved(PikeConnection connection) {}
}
