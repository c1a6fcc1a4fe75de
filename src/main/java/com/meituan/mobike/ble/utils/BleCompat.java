/*
 * Static Bluetooth capability checks: whether LE 2M PHY is available through an adapter obtained
 * from Privacy with a caller token, and whether the nearby-devices permission applies to this app
 * on this device. Each check starts from false and only sets true when all its conditions hold.
 */
package com.meituan.mobike.ble.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BleCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3209330865871340552L);
    }

    public static final int[] codes = {11, 13, 0, 7, 9, 3};

    public static boolean supportsLe2M(@NonNull String token) {
        Object[] objArr = {token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean supported = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3706058)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3706058)).booleanValue();
        }
        // The adapter is created per call from the caller's token; a null adapter leaves the
        // result false.
        MtBluetoothAdapter adapter = Privacy.createBluetoothAdapter(token);
        // isLe2MPhySupported exists from API 26 on; on an older device the method returns false
        // without touching the adapter.
        if (adapter != null && Build.VERSION.SDK_INT >= 26) {
            supported = adapter.isLe2MPhySupported();
        }
        return supported;
    }

    public static boolean needsNearbyPermission(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean needed = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12897870)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12897870)).booleanValue();
        }
        // Both levels must be at least 31: for example, target 30 on an API 33 device gives false,
        // and target 31 on an API 30 device also gives false.
        if (context.getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31) {
            needed = true;
        }
        return needed;
    }
}
