/*
 * Request body for bindNestedScrollViews: two view tags as strings, a direction that must be 0,
 * and maxOffset.
 */
package com.meituan.android.mrn.msi.api.nestedscroll.bean;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BindNestedScrollParams {
    public String mainScrollViewTag;

    public String subScrollViewTag;

    public int scrollDirection = 0;

    public int maxOffset = -1;
}
