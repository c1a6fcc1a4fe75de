/*
 * Binds a fixed caller tag to Bluetooth queries: it offers the tag-free BluetoothConnectionManager
 * methods and forwards each to a BluetoothManagerImpl along with the tag stored at construction.
 * When no context is given, no delegate is created, and the methods answer with STATE_DISCONNECTED
 * or a new empty list instead.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.BluetoothConnectionManager;
import com.meituan.android.privacy.interfaces.BluetoothProfileManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TaggedBluetoothProxy implements BluetoothConnectionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag;
    public BluetoothProfileManager proxy;

    static {
        PaladinFacade.recordId(-4681319898465166250L);
    }

    public TaggedBluetoothProxy(@NonNull Context context, @NonNull String tag) {
        if (PatchProxy.isSupport(new Object[]{context, tag}, this, changeQuickRedirect, 94692)) {
            PatchProxy.accessDispatch(new Object[]{context, tag}, this, changeQuickRedirect, 94692);
            return;
        }
        this.tag = tag;

        // Despite @NonNull, a null context is tolerated; proxy then stays null and every query
        // takes its fallback branch.
        if (context != null) {
            this.proxy = new BluetoothManagerImpl(context);
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public int getConnectionState(BluetoothDevice device, int profile) {
        // The profile is boxed to fit the Object[] given to PatchProxy; a matching redirect
        // replaces the whole method body.
        if (PatchProxy.isSupport(new Object[]{device, new Integer(profile)}, this, changeQuickRedirect, 2277521)) {
            return (int) PatchProxy.accessDispatch(new Object[]{device, new Integer(profile)}, this, changeQuickRedirect, 2277521);
        }
        if (proxy != null) {
            return proxy.getProfileConnectionState(tag, device, profile);
        } else {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public List<BluetoothDevice> getConnectedDevices(int profile) {
        if (PatchProxy.isSupport(new Object[]{profile}, this, changeQuickRedirect, 13025421)) {
            return (List<BluetoothDevice>) PatchProxy.accessDispatch(new Object[]{profile}, this, changeQuickRedirect, 13025421);
        }

        // A fresh empty list is returned on each call without a delegate, so callers share no list
        // state.
        return (proxy == null) ? new ArrayList<BluetoothDevice>() : proxy.getConnectedDevices(tag, profile);
    }
}
