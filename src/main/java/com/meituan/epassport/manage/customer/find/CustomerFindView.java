/*
 * Screen callbacks for a received request code, Yoda success data or failure, and request errors.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.ui.ActivityHost;

public interface CustomerFindView extends ActivityHost {
    void onRequestCodeReceived(String requestCode);

    void onYodaSuccess(String data);

    void onError(Throwable error);

    void onYodaError();


}
