/*
 * Decides whether a sighted BleDevice passes a scan's criteria, and carries the scan's duration.
 * It is built only through its Builder, after which every field is fixed. accept runs the MAC,
 * name and service UUID tests in turn; any failing test rejects the device, and a null criterion
 * skips its test.
 */
package com.android.scancenter.scan.setting;

import android.os.ParcelUuid;

import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.fliter.DeviceFilterResult;

import java.util.List;
import java.util.UUID;

/** Which devices a scan reports (those advertising one of the service UUIDs, or all when none are given) and how long it runs. */
public class ScanFilter {
    private final UUID[] serviceUuids;
    private final String name;
    private final String mac;
    private final long timeout;

    ScanFilter(Builder builder) {
        serviceUuids = builder.serviceUuids;
        name = builder.name;
        mac = builder.mac;
        timeout = builder.timeout;
    }

    /** Scan duration in ms; 0 or less never stops by itself. */
    public long getTimeout() {
        return timeout;
    }

    /** The accepted device, or null when the filter rejects it. */
    public DeviceFilterResult<BleDevice> accept(BleDevice device) {
        if (device == null) {
            return null;
        }
        // The MAC test ignores case, and a null filter MAC skips it.
        if (mac != null && !mac.equalsIgnoreCase(device.getMac())) {
            return null;
        }
        // The name must match exactly, with case; a device whose name cannot be read (null) fails
        // whenever a name is set.
        if (name != null && !name.equals(device.getName())) {
            return null;
        }
        // A null or empty UUID array skips this test.
        if (serviceUuids != null && serviceUuids.length > 0) {
            List<ParcelUuid> uuids = device.getUuids();
            boolean found = false;
            // A device with no UUID list fails whenever UUIDs are required.
            if (uuids != null) {
                for (UUID wanted : serviceUuids) {
                    // ParcelUuid equality compares the wrapped UUID, so wrapping each wanted UUID
                    // lets contains match; one match among all of them is enough.
                    if (uuids.contains(new ParcelUuid(wanted))) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                return null;
            }
        }
        // Accepted devices never ask the scan to stop.
        return new DeviceFilterResult<>(device, false);
    }

    /** Builds a ScanFilter. */
    public static class Builder {
        private UUID[] serviceUuids;
        private String name;
        private String mac;
        /**
         * The duration is 10000 ms (10 s) unless setTimeout is called.
         */
        private long timeout = 10000;

        public Builder setServiceUuids(UUID[] serviceUuids) {
            // The array is kept by reference in both Builder and filter, so changing it later
            // changes the built filter.
            this.serviceUuids = serviceUuids;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(this);
        }
    }
}
