/*
 * Data holder with a single private count field; the static block records a numeric id on load.
 */
package com.sankuai.model.pager;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.model.NoProguard;

@NoProguard
public class Paging {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3402012813557149832L);
    }

    private int count;
}
