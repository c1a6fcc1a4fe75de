// Stand-in for the StreamLake player adapter SDK (no registry serves it): splits a play token "<security token>.<base64 STS payload>".
package com.kwai.video.ksmediaplayeradapter.util;

import android.util.Base64;
import android.util.Pair;

public class TokenPairParser {
    public static Pair<String, String> parse(String playToken) {
        if (playToken == null) {
            return null;
        }
        int dot = playToken.indexOf('.');
        if (dot <= 0) {
            return null;
        }
        try {
            String payload = new String(Base64.decode(playToken.substring(dot + 1), Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
            return new Pair<>(playToken.substring(0, dot), payload);
        } catch (Exception e) {
            return null;
        }
    }
}
