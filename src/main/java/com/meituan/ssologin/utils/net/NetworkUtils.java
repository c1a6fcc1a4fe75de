/*
 * Answers whether the device currently has a connected network by asking the system
 * ConnectivityManager for the active network. It reports false for a null context, a failed lookup
 * or no active network.
 */
package com.meituan.ssologin.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络相关工具类
 */
public class NetworkUtils {

    static {
        PaladinFacade.recordId(941440382707661565L);
    }

    public static boolean isNetworkConnected(Context context){
        // If PatchProxy reports a replacement through changeQuickRedirect, its Boolean result is
        // returned and the check below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1135899)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                    1135899)).booleanValue();
        }
        if (context == null) {
            return false;
        } else {
            // 获取手机所有连接管理对象
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            // Any exception here leaves info null, so the method answers false rather than
            // throwing.
            try {
                // 获取网络连接管理的对象
                info = manager.getActiveNetworkInfo();
            }
            catch (Exception e) {
            }

            return info != null && info.isConnected();
        }

    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
