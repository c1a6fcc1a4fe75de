/*
 * Carries one scan outcome as a code, a message, a scan value and a timestamp string. Factories
 * fix the code: success uses 200 with a fixed message and a caller-supplied timestamp. Failure
 * uses 500 with an empty scan value and the current time. ScanResultReceiver builds these results
 * and ScanResultHandler hands them to listeners.
 */
package com.rentenia.android.pdascan.library.bean;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Package com.rentenia.android.pdascan.library.bean
 * 扫码结果参考模型
 */
public class ScanResult2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    public String scanValue;
    public String timestamp;

    static {
        PaladinFacade.recordId(2706611201851771184L);
    }

    public ScanResult2(int code, String message, String scanValue, String timestamp) {
        Object[] args = {new Integer(code), message, scanValue, timestamp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9592008)) {
            PatchProxy.accessDispatch(args, this, redirect, 9592008);
            return;
        }
        this.code = code;
        this.message = message;
        this.scanValue = scanValue;
        this.timestamp = timestamp;
    }

    /**
     * Leaves all fields at Java defaults (0 and null) and skips the patch check, unlike the other
     * constructor.
     */
    public ScanResult2() {
    }

    /**
     * Always stores an empty scanValue, so getScanValue never returns null for results made here.
     */
    public static ScanResult2 newResult(int code, String message, String timestamp) {
        Object[] args = {new Integer(code), message, timestamp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9208659)) {
            return (ScanResult2) PatchProxy.accessDispatch(args, null, redirect, 9208659);
        }
        return new ScanResult2(code, message, "", timestamp);
    }

    public static ScanResult2 failure(String message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13706767)) {
            return (ScanResult2) PatchProxy.accessDispatch(args, null, redirect, 13706767);
        }
        // The timestamp is the call-time epoch milliseconds written as a decimal string.
        return newResult(500, message, String.valueOf(System.currentTimeMillis()));
    }

    public static ScanResult2 success(String scanValue, String timestamp) {
        Object[] args = {scanValue, timestamp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14001981)) {
            return (ScanResult2) PatchProxy.accessDispatch(args, null, redirect, 14001981);
        }
        // scanValue and timestamp are stored as given, null included.
        return new ScanResult2(200, "扫描成功", scanValue, timestamp);
    }

    public String getScanValue() {
        return scanValue;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
