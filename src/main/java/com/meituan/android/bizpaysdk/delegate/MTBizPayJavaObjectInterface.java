/*
 * Lets a holder receive the delegate it should notify when payment resources fail to load.
 */
package com.meituan.android.bizpaysdk.delegate;

public interface MTBizPayJavaObjectInterface {

    void setPayResourceLoadFailedDelegate(MTBizPayResourceLoadFailedDelegate delegate);
}
