/*
 * Single-field request body; key stays null when the page omits it.
 */
package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiSupport;

/** Key of the A/B test to read. */
@MsiSupport
public class GetABParam {
    public String key;
}
