/*
 * Serializable pair of public strings set by the constructor; neither is checked for null.
 */
package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** One extra key/value line shown for an account (merchant name, last login...). */
public class AccountExData implements Serializable {
    public String tagKey;
    public String tagValue;

    public AccountExData(String tagKey, String tagValue) {
        this.tagKey = tagKey;
        this.tagValue = tagValue;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagValue() {
        return tagValue;
    }
}
