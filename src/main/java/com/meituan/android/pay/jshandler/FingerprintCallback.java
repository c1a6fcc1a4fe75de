/*
 * Receives a status code, an immediacy flag and an optional map of string values.
 */
package com.meituan.android.pay.jshandler;

import java.util.HashMap;

public interface FingerprintCallback
{
    void callBackFingerprintData(int status,boolean isImmidiately,HashMap<String, String> fingerpringChallengeValue);

}
