/*
 * Platform scan callback that turns each API-21 scanner event into a message for the result
 * handler, tagged in arg1 with the scan id it was created for. A single result becomes a
 * BleDevice, a batch is passed on as the platform list, and a failure carries its error code in
 * arg2. No listener is called on the thread that delivers the event.
 */
package com.android.scancenter.scan.api.api21;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

@TargetApi(21)
public class Api21ScanCallback extends ScanCallback {

    public final Handler handler;
    public final int scanId;
    /**
     * Last batch forwarded, kept so that a repeated delivery can be dropped.
     */
    public List<ScanResult> lastResults;

    public Api21ScanCallback(int scanId, Handler handler) {
        this.scanId = scanId;
        this.handler = handler;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Null or empty batches send nothing.
        if (null != results && !results.isEmpty()) {
            // skip a batch identical to the previous one
            if (null != lastResults && lastResults.size() == results.size() &&
                    lastResults.get(0).getTimestampNanos() == results.get(0).getTimestampNanos()) {
                return;
            }
            // Example: two lists of three whose first entries share the same timestamp count as
            // identical, so the second is dropped even if its later entries differ.
            lastResults = results;
            Message msg = handler.obtainMessage();
            msg.what = 16;
            msg.obj = results;
            msg.arg1 = scanId;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onScanFailed(int errorCode) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.arg2 = errorCode;
        msg.arg1 = scanId;
        handler.sendMessage(msg);
    }

    @Override
    public void onScanResult(int callbackType, @Nullable ScanResult result) {
        if (result != null) {
            ScanRecord scanRecord = result.getScanRecord();
            if (null == scanRecord) {
                // A result without a scan record is dropped, so every BleDevice sent carries
                // record bytes and advertise flags.
                return;
            }
            int advertiseFlags = scanRecord.getAdvertiseFlags();

            Message msg = handler.obtainMessage();
            msg.what = 0;
            byte[] scanRecordBytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            BleDevice bleDevice = new BleDevice(result.getDevice(), result.getRssi(), scanRecordBytes, result.getTimestampNanos());
            if (result.getScanRecord() != null) {
                bleDevice.setServiceUuids(result.getScanRecord().getServiceUuids());
            }

            bleDevice.setAdvertiseFlags(advertiseFlags);
            // Legacy, secondary PHY and connectability exist only from API 26; below that they
            // keep BleDevice's defaults, and dispatchResult skips the connectability check there.
            if (Build.VERSION.SDK_INT >= 26) {
                bleDevice.setLegacy(result.isLegacy());
                bleDevice.setSecondaryPhy(result.getSecondaryPhy());
                bleDevice.setConnectable(result.isConnectable());
            }
            msg.obj = bleDevice;
            msg.arg1 = scanId;
            handler.sendMessage(msg);
        }
    }
}
