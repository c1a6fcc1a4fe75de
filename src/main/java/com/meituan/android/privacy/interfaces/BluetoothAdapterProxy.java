/*
 * Declares the Bluetooth adapter operations that callers reach through a proxy rather than through
 * the platform BluetoothAdapter, returning the same platform types such as BluetoothDevice,
 * BluetoothLeAdvertiser and BluetoothServerSocket. Most calls take a leading bid string before
 * their real arguments. Each of those calls is marked with RequiresPermission, which names one
 * permission group, or several under allOf.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public interface BluetoothAdapterProxy {

    @RequiresPermission("BlueTooth")
    String getName(String bid);

    @RequiresPermission(allOf = {"BlueTooth", "Phone.read"})
    String getAddress(String bid);

    @RequiresPermission("BlueTooth.admin")
    BluetoothLeAdvertiser getBluetoothLeAdvertiser(String bid);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    Set<BluetoothDevice> getBondedDevices(String bid);

    @RequiresPermission("BlueTooth")
    int getProfileConnectionState(String bid);

    @RequiresPermission("BlueTooth")
    int getConnectionState(String bid, int duration);

    /**
     * Only three calls list Locate.once alongside both Bluetooth groups: startDiscovery,
     * startLeScan and startLeScanFiltered.
     */
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    boolean startDiscovery(String bid);

    @RequiresPermission("BlueTooth.admin")
    boolean cancelDiscovery(String bid);

    /**
     * These two capability queries and closeProfileProxy below are the only members that have
     * neither a bid parameter nor a RequiresPermission annotation.
     */
    boolean isOffloadedScanBatchingSupported();

    boolean isLe2MPhySupported();

    @RequiresPermission("BlueTooth")
    boolean isDiscovering(String bid);

    @RequiresPermission("BlueTooth")
    boolean isEnabled(String bid);

    @RequiresPermission("BlueTooth.admin")
    boolean enable(String bid);

    @RequiresPermission("BlueTooth.admin")
    boolean disable(String bid);

    /**
     * Stopping an LE scan is tied only to BlueTooth.admin, a narrower set than the three calls
     * that start scanning.
     */
    @RequiresPermission("BlueTooth.admin")
    void stopLeScan(String bid, BluetoothAdapter.LeScanCallback callback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    boolean startLeScan(String bid, BluetoothAdapter.LeScanCallback callback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    boolean startLeScanFiltered(String bid, UUID[] uuids, BluetoothAdapter.LeScanCallback callback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    BluetoothDevice getRemoteDeviceByName(String bid, String name);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    BluetoothDevice getRemoteDevice(String bid, byte[] data);

    @RequiresPermission("BlueTooth")
    boolean getProfileProxy(String bid, Context context, BluetoothProfile.ServiceListener serviceListener, int profile);

    void closeProfileProxy(int profile, BluetoothProfile proxy);

    /**
     * listenRfcomm and listenInsecureRfcomm share the same annotation and parameters, and both
     * declare IOException, so callers must catch it or rethrow it.
     */
    @RequiresPermission("BlueTooth")
    BluetoothServerSocket listenRfcomm(String bid, String serviceName, UUID uuid) throws IOException;

    @RequiresPermission("BlueTooth")
    BluetoothServerSocket listenInsecureRfcomm(String bid, String serviceName, UUID uuid) throws IOException;
}
