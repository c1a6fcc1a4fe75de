/*
 * Static helpers shared by the network layer. They detect IPv6 socket addresses, report a frame
 * parse error to TunnelMonitor and then raise it as a TunnelException, and pass string hashing and
 * the current time through to TunnelUtils. Shared empty byte array, buffer and stream constants
 * let callers return empty values without allocating.
 */
package com.dianping.nvnetwork;

import com.dianping.nvtunnelkit.exception.TunnelException;
import com.dianping.nvtunnelkit.ext.TunnelMonitor;
import com.dianping.nvtunnelkit.utils.TunnelUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * 网络相关工具集
 */
public final class NetUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3728344424548271486L);
    }

    /**
     * Each of these is one instance, created when the class loads and shared by all callers.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(0);
    public static final ByteArrayOutputStream EMPTY_STREAM = new ByteArrayOutputStream();

    /**
     * 是否是网络IPV6地址
     * @param socketAddress 传入地址
     * @return 网络IPV6地址
     */
    public static boolean isIpv6Address(SocketAddress socketAddress) {
        Object[] objArr = {socketAddress};
        ChangeQuickRedirect changeQuickRedirect = NetUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7826512)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7826512)).booleanValue();
        } else if (!(socketAddress instanceof InetSocketAddress)) {
            return false;
        } else {
            return ((InetSocketAddress) socketAddress).getAddress() instanceof Inet6Address;
        }
    }

    /**
     * 上报解析错误并抛出异常
     * @param error 错误信息
     * @param statusCode 状态码
     * @throws TunnelException 解析异常
     */
    public static void reportParseError(String error, int statusCode) throws TunnelException {

        Object[] objArr = {error, new Integer(statusCode)};
        ChangeQuickRedirect changeQuickRedirect = NetUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14985901)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14985901);
        } else {
            // The monitor record uses the fixed key tn_parse_frame_error and carries statusCode.
            // The TunnelException with the given message is then thrown, so unless the call is
            // redirected this method never returns normally.
            TunnelMonitor.getInstance().pv4(0L, "tn_parse_frame_error", 0, 2, statusCode, 0, 0, 0, null, null, 100);
            throw new TunnelException(error);
        }
    }


    /**
     * 计算字符串Hash值
     * @param key 关键字
     * @return 字符串Hash值
     */
    public static int hashString(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = NetUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6357809)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6357809)).intValue();
        } else {
            // The result is whatever TunnelUtils.hashString gives for key; this wrapper adds only
            // the redirect check.
            return TunnelUtils.hashString(key);
        }
    }

    /**
     * 系统当前时间
     * @return 系统当前时间
     */
    public static long currentTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8245665)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8245665)).longValue();
        } else {
            // Message2 stamps createTime with this value, so those stamps share the TunnelUtils
            // clock.
            return TunnelUtils.currentTime();
        }
    }
}
