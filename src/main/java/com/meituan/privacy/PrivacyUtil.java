/*
 * Classifies a URL as pass, rewrite or forbid using JSON rules read from the Horn cache. Each call
 * re-reads and re-parses the cached text, so a config update takes effect on the next check.
 * isEnabled reads only the enable flag and check does not consult it, so callers test isEnabled
 * first.
 */
package com.meituan.privacy;

import com.meituan.android.common.horn.Horn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;

/**
 * URL privacy rules from Horn config key "privacy_url_rules":
 * {"enable":true, "forbid":["host", ...], "rewrite":{"host":"https://replacement/..."}}.
 * A forbidden host gives code 2, a rewritten one code 1 with the new url, anything else code 0.
 */
public class PrivacyUtil {
    public static final String HORN_KEY = "privacy_url_rules";
    public static final int PASS = 0;
    public static final int REWRITE = 1;
    public static final int FORBID = 2;

    public static class CheckResult {
        public final int code;
        public final String url;

        public CheckResult(int code, String url) {
            this.code = code;
            this.url = url;
        }
    }

    private static JSONObject rules() {
        String text = Horn.accessCache(HORN_KEY);
        try {
            // Missing and malformed JSON both give null, which makes isEnabled false and check
            // return PASS.
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEnabled() {
        JSONObject r = rules();
        return r != null && r.optBoolean("enable", false);
    }

    public static boolean needCheck(URL url) {
        return url != null && url.getHost() != null;
    }

    /** scene says which stack asks (4 = HttpURLConnection). */
    public static CheckResult check(int scene, URL url) {
        JSONObject r = rules();
        if (r == null || url == null) {
            // A null url passes, carrying a null url string.
            return new CheckResult(PASS, url == null ? null : url.toString());
        }
        String host = url.getHost();
        JSONArray forbid = r.optJSONArray("forbid");
        // Forbid is checked before rewrite, so a host listed in both is forbidden.
        if (forbid != null) {
            for (int i = 0; i < forbid.length(); i++) {
                // Case is ignored here, so "H1" matches a forbid entry "h1".
                if (host.equalsIgnoreCase(forbid.optString(i))) {
                    return new CheckResult(FORBID, url.toString());
                }
            }
        }
        JSONObject rewrite = r.optJSONObject("rewrite");
        // Rewrite keys match exactly, case included. The whole URL is replaced by the mapped
        // string, so the original path and query are not carried over.
        if (rewrite != null && rewrite.has(host)) {
            return new CheckResult(REWRITE, rewrite.optString(host));
        }
        return new CheckResult(PASS, url.toString());
    }
}
