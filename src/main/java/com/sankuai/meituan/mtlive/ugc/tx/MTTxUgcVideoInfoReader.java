/*
 * Holds a Tencent TXVideoInfoReader obtained through the SDK's getInstance factory for the given
 * context and exposes it as a public field.
 */
package com.sankuai.meituan.mtlive.ugc.tx;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.tencent.ugc.TXVideoInfoReader;

public class MTTxUgcVideoInfoReader {

    static {
        PaladinFacade.recordId(4269274562949182931L);
    }

    public TXVideoInfoReader reader;

    public MTTxUgcVideoInfoReader(Context context) {
        reader = TXVideoInfoReader.getInstance(context);
    }
}
