/*
 * Result of getAB calls, filled by IABTest.queryAB with strategy extras and the value.
 */
package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

@MsiSupport
public class GetABResponse {
    public Map<String, Object> extra;
    public String data;
}
