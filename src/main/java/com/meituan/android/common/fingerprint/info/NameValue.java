/*
 * Holds one key and value string pair, turning null into an empty string for either field.
 */
package com.meituan.android.common.fingerprint.info;

import com.meituan.android.paladin.PaladinFacade;

/**
 * 单个map类
 */
public class NameValue {

    static {
        PaladinFacade.recordId(3720950485280535565L);
    }

    public String key;
    public String value;

    public NameValue(String key, String value) {
        this.key = key == null ? "" : key;
        this.value = value == null ? "" : value;
    }


}
