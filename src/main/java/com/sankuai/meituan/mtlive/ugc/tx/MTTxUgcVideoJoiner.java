/*
 * Creates and holds a new Tencent TXVideoJoiner for the given context, exposing it as a public
 * field with no wrapped methods.
 */
package com.sankuai.meituan.mtlive.ugc.tx;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.tencent.ugc.TXVideoJoiner;

public class MTTxUgcVideoJoiner {

    static {
        PaladinFacade.recordId(5291477519459987741L);
    }

    public TXVideoJoiner joiner;

    public MTTxUgcVideoJoiner(Context context) {
        joiner = new TXVideoJoiner(context);
    }
}
