/*
 * Event payload; type, deviceName and deviceId are strings that stay null when unset.
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/** An audio output device connected (status 1) or disconnected (0). */
@MsiSupport
public class AudioDeviceEvent {
    public String type;
    public String deviceName;
    public String deviceId;
    public int status;
}
