// Stand-in for the carrier one-key-login SDK's pre-login callback (the carriers' gateways are not reachable here).
package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.PhoneResult;

public interface PhoneCallback {
    void onSuccess(PhoneResult result);

    void onFail(int code, String message);
}
