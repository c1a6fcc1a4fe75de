/*
 * Plain public-field record for one tunnel packet: a type string, a sequence number, a JSON
 * payload and a raw byte payload.
 */
package com.dianping.nvnetwork.tunnel;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class TunnelPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public int seqNo;
    public JSONObject json;
    public byte[] data;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1623095255477412065L);
    }
}
