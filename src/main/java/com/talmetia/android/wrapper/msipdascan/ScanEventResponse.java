/*
 * Payload of the PDA scan callback: scanned barcode plus success flag.
 */
package com.talmetia.android.wrapper.msipdascan;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ScanEventResponse {
    /**
     * 扫码枪扫描结果。
     */
    public String barCode;

    /**
     * 执行结果。
     */
    public boolean success;

}
