/*
 * Wraps a TXBeautyManager given at construction and exposes it as a public final field.
 */
package com.sankuai.meituan.mtlive.ugc.tx;

import com.tencent.liteav.beauty.TXBeautyManager;

/** Beauty settings of the Tencent recorder. */
public class MTTxUgcBeautyManager {
    public final TXBeautyManager beautyManager;

    public MTTxUgcBeautyManager(TXBeautyManager beautyManager) {
        this.beautyManager = beautyManager;
    }
}
