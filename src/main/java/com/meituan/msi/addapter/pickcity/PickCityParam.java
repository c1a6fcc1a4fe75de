/*
 * Request bean of the city picker, with its own check of the type range.
 */
package com.meituan.msi.addapter.pickcity;

import com.meituan.msi.annotations.MsiSupport;

/** City picker options: type 0, 1 or 2, whether to return the result, whether to show districts. */
@MsiSupport
public class PickCityParam {
    public int type;
    public boolean needResult;
    public boolean showDistrict;

    public boolean isTypeValid() {
        // Accepts exactly 0, 1 and 2; an omitted type stays 0 and passes.
        return type >= 0 && type <= 2;
    }
}
