/*
 * Adds signed authentication headers to each request that passes through this interceptor. For
 * every call it makes a 16-digit random nonce and a millisecond timestamp, and signs them together
 * with the app key and secret in getAuthorization. The digest comes from DigestUtils and is
 * hex-encoded by HexUtils. The key and secret are public mutable fields that are read again on
 * every request, so changing them affects later requests.
 */
package com.meituan.android.edfu.net;

import android.support.annotation.Keep;

import com.meituan.android.edfu.utils.DigestUtils;
import com.meituan.android.edfu.utils.HexUtils;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Keep
public class BaIntercepter implements Interceptor2 {
    /**
     * One static generator is shared by every interceptor instance and every request.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public String appKey;
    public String appSecret;

    public BaIntercepter() {
        appKey = "";
        appSecret = "";
    }

    public BaIntercepter(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Builds a string of decimal digits, one per iteration. Leading zeros are kept, so the result
     * always has exactly length characters, for example "042" for length 3.
     */
    private String generateRandom(int length) {
        String random = "";
        for (int i = 0; i < length; i++) {
            random += String.valueOf(RANDOM.nextInt(10));
        }
        return random;
    }

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request();

        String nonce = generateRandom(16);
        // The same timestamp string goes into both the header and the signature, so the receiver
        // can rebuild the signed text from the headers.
        String timestamp = System.currentTimeMillis() + "";
        String authorization = getAuthorization(nonce, timestamp);

        Request newRequest = request.newBuilder()
                .addHeader("appId", appKey)
                .addHeader("Authorization", authorization)
                .addHeader("timestamp", timestamp)
                .addHeader("nonce", nonce)
                .build();
        return chain.proceed(newRequest);
    }

    // Digest of the key-sorted parameters followed by the app secret, hex encoded
    private String getAuthorization(String nonce, String timestamp) throws UnsupportedEncodingException {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("appId", appKey);
        signMap.put("timestamp", timestamp + "");
        signMap.put("nonce", nonce);
        // Sorting fixes the order as appId, nonce, timestamp. The signed text is therefore "appId"
        // + key + "nonce" + nonce + "timestamp" + time + secret.
        String[] keys = signMap.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(signMap.get(key));
        }
        sb.append(appSecret);
        // getBytes declares UnsupportedEncodingException, which is an IOException, so intercept's
        // throws clause covers it.
        String sign = new String(HexUtils.encodeHexLowerCase(DigestUtils.computeDigest(sb.toString().getBytes("UTF-8"))));
        return sign;
    }
}
