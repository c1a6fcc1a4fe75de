/*
 * Maps environment names to integer codes in one static HashMap, filled once when the class loads.
 */
package com.rentenia.android.sellermp.epassport;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

public class LoginEnvTypes {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<String, Integer> envTypes = new HashMap<>();

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4123635329586618432L);
        envTypes.put("debug", 2);
        envTypes.put("test", 1);
        envTypes.put("", 3);
        envTypes.put("prodv", 4);
        // "prod" and "prodv" share code 4, so a lookup by code cannot tell them apart.
        envTypes.put("prod", 4);
    }
}
