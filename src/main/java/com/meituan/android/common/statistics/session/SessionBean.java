/*
 * Holds session attribution values: lch, push id, push extras, push source and five utm
 * parameters. It converts them to and from JSON using the same keys in both directions. Parsing
 * copies only keys that are present, and an absent key leaves its field null.
 */
package com.meituan.android.common.statistics.session;

import android.support.annotation.Nullable;

import com.meituan.android.common.statistics.utils.JsonUtil;

import org.json.JSONObject;

/*
 * Session相关参数
 */
public class SessionBean {
    public String mLch;
    public String mPushId;
    public String mPushExt;
    public String mPushSource;

    //utm相关参数
    public String mUtmSource;
    public String mUtmMedium;
    public String mUtmTerm;
    public String mUtmContent;
    public String mUtmCampaign;

    @Nullable
    public static SessionBean fromJsonStr(@Nullable String jsonStr) {
        SessionBean sessionBean = null;
        // null is the fallback object here, and fromJsonObj turns a null object into a null
        // result.
        JSONObject jsonObject = JsonUtil.parseToJSONObject(jsonStr, null);
        sessionBean = fromJsonObj(jsonObject);
        return sessionBean;
    }

    @Nullable
    public static SessionBean fromJsonObj(@Nullable JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        SessionBean sessionBean = new SessionBean();
        // The has() checks keep missing keys as null fields rather than the empty string optString
        // would give.
        if (jsonObject.has("lch")) {
            sessionBean.mLch = jsonObject.optString("lch");
        }
        if (jsonObject.has("pushid")) {
            sessionBean.mPushId = jsonObject.optString("pushid");
        }
        if (jsonObject.has("push_ext")) {
            sessionBean.mPushExt = jsonObject.optString("push_ext");
        }
        if (jsonObject.has("pushSource")) {
            sessionBean.mPushSource = jsonObject.optString("pushSource");
        }


        if (jsonObject.has("utm_source")) {
            sessionBean.mUtmSource = jsonObject.optString("utm_source");
        }
        if (jsonObject.has("utm_medium")) {
            sessionBean.mUtmMedium = jsonObject.optString("utm_medium");
        }
        if (jsonObject.has("utm_term")) {
            sessionBean.mUtmTerm = jsonObject.optString("utm_term");
        }
        if (jsonObject.has("utm_content")) {
            sessionBean.mUtmContent = jsonObject.optString("utm_content");
        }
        if (jsonObject.has("utm_campaign")) {
            sessionBean.mUtmCampaign = jsonObject.optString("utm_campaign");
        }

        return sessionBean;
    }

    @Nullable
    public String toJsonStr() {

        try {
            JSONObject jsonObject = new JSONObject();
            // org.json removes a key whose value is null, so null fields are left out of the
            // output. fromJsonObj then leaves them null again, keeping a round trip unchanged.
            jsonObject.put("lch", mLch);
            jsonObject.put("pushid", mPushId);
            jsonObject.put("push_ext", mPushExt);
            jsonObject.put("pushSource", mPushSource);

            //utm
            jsonObject.put("utm_source", mUtmSource);
            jsonObject.put("utm_medium", mUtmMedium);
            jsonObject.put("utm_term", mUtmTerm);
            jsonObject.put("utm_content", mUtmContent);
            jsonObject.put("utm_campaign", mUtmCampaign);

            return jsonObject.toString();
        } catch (Throwable throwable) {
            return null;
        }
    }
}
