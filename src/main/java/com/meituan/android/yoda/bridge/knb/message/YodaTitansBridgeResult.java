package com.meituan.android.yoda.bridge.knb.message;

import android.support.annotation.Keep;

import com.dianping.titansmodel.BaseResult;
import com.meituan.android.paladin.PaladinFacade;

@Keep
public class YodaTitansBridgeResult extends BaseResult{
    // registers this class with the paladin class marker
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7794224371592489181L);
    }
}
