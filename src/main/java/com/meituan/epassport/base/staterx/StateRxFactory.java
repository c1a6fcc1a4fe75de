/*
 * Creates an empty StateObservableGroup with the default capacity of three.
 */
package com.meituan.epassport.base.staterx;

public class StateRxFactory {

    public static StateObservableGroup create() {
        return new StateObservableGroup();
    }

}
