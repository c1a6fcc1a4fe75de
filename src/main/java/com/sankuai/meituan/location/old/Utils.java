/*
 * Defines no members; loading the class registers an id with PaladinFacade.
 */
package com.sankuai.meituan.location.old;

import com.meituan.android.paladin.PaladinFacade;

/**
 * Utils
 */
public class Utils {
    static {
        PaladinFacade.recordId(859386733704905444L);
    }
}
