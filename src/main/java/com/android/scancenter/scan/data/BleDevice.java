/*
 * Holds one sighting of a Bluetooth LE device. The system device, timestamp and raw advertisement
 * bytes are fixed at construction, while signal strength, service UUIDs, flags, PHY and
 * connectability are set or updated later through setters. Identity rests on the MAC address
 * alone, so repeat sightings of one device merge when used as set members or map keys.
 */
package com.android.scancenter.scan.data;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.support.annotation.Nullable;

import java.util.List;

/** A device seen by a BLE scan: the system device, signal, advertisement bytes and flags; equal by MAC address. */
public class BleDevice {
    private final BluetoothDevice device;
    /**
     * Mutable so a later sighting can refresh the signal strength of the same device.
     */
    private int rssi;
    /**
     * Stored as given, without a copy, and null for the device-only constructor.
     */
    private final byte[] scanRecord;
    private final long timestampNanos;
    private List<ParcelUuid> serviceUuids;
    private int advertiseFlags;
    /**
     * Legacy and connectable both read true until a setter says otherwise.
     */
    private boolean legacy = true;
    private int secondaryPhy;
    private boolean connectable = true;

    public BleDevice(BluetoothDevice device, int rssi, @Nullable byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    public BleDevice(BluetoothDevice device) {
        // The device-only form has zero signal and timestamp and no advertisement bytes.
        this(device, 0, null, 0);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        // Null when there is no device, which also makes equals false and hashCode 0.
        return device == null ? null : device.getAddress();
    }

    @Nullable
    public String getName() {
        // Reading the name can throw SecurityException when permission is missing; that case and a
        // missing device both give null.
        try {
            return device == null ? null : device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    public List<ParcelUuid> getUuids() {
        return serviceUuids;
    }

    public void setServiceUuids(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    public int getAdvertiseFlags() {
        return advertiseFlags;
    }

    public void setAdvertiseFlags(int advertiseFlags) {
        this.advertiseFlags = advertiseFlags;
    }

    public boolean isLegacy() {
        return legacy;
    }

    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    public int getSecondaryPhy() {
        return secondaryPhy;
    }

    public void setSecondaryPhy(int secondaryPhy) {
        this.secondaryPhy = secondaryPhy;
    }

    public boolean isConnectable() {
        return connectable;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BleDevice)) {
            return false;
        }
        // Only the MAC counts, so signal, timestamp and advertisement bytes are ignored; with no
        // MAC the result is false, and the comparison is case-sensitive.
        String mac = getMac();
        return mac != null && mac.equals(((BleDevice) o).getMac());
    }

    @Override
    public int hashCode() {
        String mac = getMac();
        // Matches equals: the same MAC gives the same hash, and no MAC gives 0.
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public String toString() {
        return "BleDevice{" + getMac() + ", rssi=" + rssi + "}";
    }
}
