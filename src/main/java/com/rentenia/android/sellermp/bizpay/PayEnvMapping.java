/*
 * Holds a fixed map from environment type keys to payment environment names, which
 * EnvSwitcher.updatePayEnv reads.
 */
package com.rentenia.android.sellermp.bizpay;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：支付环境设置映射
 */
public class PayEnvMapping {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once when the class loads; get returns null for any key other than the four put
     * below.
     */
    public static final Map<String, String> envMap;

    static {
        PaladinFacade.recordId(692287044698223876L);
        envMap = new HashMap<>();
        envMap.put("debug", "dev");
        envMap.put("test", "test");
        envMap.put("st", "staging");
        envMap.put("prod", "prod");
    }
}
