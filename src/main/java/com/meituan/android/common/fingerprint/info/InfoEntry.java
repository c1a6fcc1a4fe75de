/*
 * Holds one named fingerprint item as a name, a string value and an integer type code.
 */
package com.meituan.android.common.fingerprint.info;

import com.meituan.android.paladin.PaladinFacade;

/**
 * 单个指纹数据项的包装类
 */

public class InfoEntry {

    static {
        PaladinFacade.recordId(-1337089365775563844L);
    }

    public String name;
    public String value;
    public int type;

    public InfoEntry(String name, String value, int type) {
        // Null name or value becomes an empty string, so readers never see null.
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
        this.type = type;
    }

}
