/*
 * Plain data holder, marked @Keep so shrinking keeps its fields, carrying the agent id,
 * corporation id and schema for mini-program sharing.
 */
package com.rentenia.android.klwxwork;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

@Keep
public class KLWxWorkParam {

    static {
        PaladinFacade.recordId(7058423118204679802L);
    }

    /**
     * 小程序agentId
     */
    public String agentId;

    /**
     * 小程序企业ID
     */
    public String corpId;

    public String schema;

}
