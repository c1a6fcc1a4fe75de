/*
 * Builds PikeRequest packets and reads them back. newPacket serializes the finished request into
 * its own data field. Both parse methods return null for a null packet or byte array instead of
 * calling PacketUtils.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.TunnelPacket;
import com.dianping.sdk.pike.packet.PikeRequest;
import com.dianping.sdk.pike.packet.PikePacketInfo;
import com.dianping.sdk.pike.util.PacketUtils;

public class PikePacketFactory {
    public PikeRequest newPacket(String name, PikePacketInfo packetInfo) {
        PikeRequest pacbet = new PikeRequest(name, packetInfo);
        pacbet.data = PacketUtils.serialize(pacbet);
        return pacbet;
    }

    public PikeRequest fromResponse(TunnelPacket packet) {
        return packet == null ? null : PacketUtils.parse(packet.result);
    }

    public PikeRequest fromBytes(byte[] result) {
        return result == null ? null : PacketUtils.parse(result);
    }
}
