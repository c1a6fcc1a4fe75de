package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.dianping.monitor.impl.UnionIdProvider;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Supplies the monitor with the locally stored oneid as its union id.
 */
public class UnionIdMonitor extends UnionIdProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    /**
     * 构造方法
     */
    public UnionIdMonitor(Context context, int hostId) {
        // The super call must come first in a Java constructor, so it runs even when the patch
        // guard below takes over.
        super(context, hostId);
        if (PatchProxy.isSupport(new Object[]{context, hostId}, this, changeQuickRedirect, 558970)) {
            PatchProxy.accessDispatch(new Object[]{context, hostId}, this, changeQuickRedirect, 558970);
            return;
        }
        this.context = context;
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14297996)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14297996);
        }
        // 获取本地oneid
        String oneId = OneIdHandler.getInstance(context).getLocalOneId();
        return oneId;
    }
}
