/*
 * Holds an integer code with an argument array, readable as public fields or through getters; the
 * constructor stores the given array reference itself.
 */
package com.sankuai.waimai.machpro.instance;

public class InstanceArgs {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4416868314190305387L);
    }
    public Object[] args;
    public int code;

    public InstanceArgs(int code, Object[] args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
