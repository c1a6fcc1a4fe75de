/*
 * Base shape of an RPC result: success defaults to ERROR (1), so it reads as failed until set to
 * OK (0).
 */
package com.sankuai.model.rpc;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.model.NoProguard;

@NoProguard
public class BaseRpcResult {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2365542180376190490L);
    }
    public static final int OK = 0;
    public static final int ERROR = 1;
    public int success = ERROR;
    private String msg;
    private int needLogout;
}
