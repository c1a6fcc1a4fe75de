/*
 * Request body; deviceType 0, the default when omitted, falls into the else case and checks both
 * headset kinds.
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/** Which headset kind to check (1 Bluetooth, 2 wired, else both) and the Bluetooth timeout in seconds. */
@MsiSupport
public class GetHeadsetRequest {
    public int deviceType;
    public int bluetoothTimeout;
    public MtPrivacyParam _mt;
}
