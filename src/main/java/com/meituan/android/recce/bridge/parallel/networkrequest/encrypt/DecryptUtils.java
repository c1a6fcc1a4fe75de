// The reply encryption's key and format are the server's and not in this build, so decrypt always throws.
package com.meituan.android.recce.bridge.parallel.networkrequest.encrypt;

import com.sankuai.meituan.retrofit2.ResponseBody;

/**
 * Decrypts a reply with the key its request was encrypted with; DecryptInterceptor passes the raw
 * body on when this fails.
 */
public class DecryptUtils {

    /**
     * Neither argument is read here.
     */
    public static ResponseBody decrypt(String key, ResponseBody body) throws Exception {
        // UnsupportedOperationException is unchecked, so it passes the throws Exception clause and
        // reaches any catch of Exception like any other decryption failure.
        throw new UnsupportedOperationException("reply decryption key not available");
    }
}
