/*
 * Carries the "mainTag_subTag" token, returned by bind and unbind and sent back to unbind.
 */
package com.meituan.android.mrn.msi.api.nestedscroll.bean;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class NestedScrollTokenBean {
    public String token;

    public NestedScrollTokenBean(String token){
        this.token = token;
    }
}
