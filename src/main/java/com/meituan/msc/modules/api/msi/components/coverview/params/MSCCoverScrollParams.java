/*
 * Parameter bean for scrollable cover views; scrollTop is a Float so null means no offset was
 * given.
 */
package com.meituan.msc.modules.api.msi.components.coverview.params;

import com.meituan.msi.annotations.MsiSupport;

/** Params of a scrollable cover view: its vertical scroll offset ("scrollTop", in page px). */
@MsiSupport
public class MSCCoverScrollParams {
    public Float scrollTop;
}
