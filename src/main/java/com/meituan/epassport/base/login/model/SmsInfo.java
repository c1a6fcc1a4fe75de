/*
 * Request model for asking a login code; createInfo only calls the constructor, and createPostMap
 * builds the fields.
 */
package com.meituan.epassport.base.login.model;

import com.meituan.epassport.base.SdkConfigHolder;

import java.util.HashMap;
import java.util.Map;

/** The request for a login SMS or voice code: inter code and mobile. */
public class SmsInfo {
    public int interCode;
    public String mobile;

    public SmsInfo(int interCode, String mobile) {
        this.interCode = interCode;
        this.mobile = mobile;
    }

    public static SmsInfo createInfo(int interCode, String mobile) {
        return new SmsInfo(interCode, mobile);
    }

    /** Form fields of /gw/login/sendSmsCode and sendVoiceCode (sent as already encoded). */
    public Map<String, String> createPostMap() {
        Map<String, String> map = new HashMap<>();
        map.put("interCode", String.valueOf(interCode));
        // Only mobile is URL-encoded (null sends ""); interCode goes as a plain number, and
        // partType needs SdkConfigHolder to hold a config.
        map.put("mobile", MobileInfoNew.encode(mobile));
        map.put("partType", String.valueOf(SdkConfigHolder.INSTANCE.getConfig().getPartType()));
        return map;
    }
}
