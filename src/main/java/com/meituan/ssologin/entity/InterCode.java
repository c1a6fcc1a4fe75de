/*
 * Pairs each supported region with an English name, a Chinese name and its calling code, which is
 * kept as digits without a leading plus sign.
 */
package com.meituan.ssologin.entity;

/** The countries and regions a login phone number may belong to, with their calling codes. */
public enum InterCode {
    CN("China", "中国大陆", "86"),
    HK("Hong Kong", "中国香港", "852"),
    MO("Macao", "中国澳门", "853"),
    TW("Taiwan", "中国台湾", "886"),
    /**
     * US and CA both use "1", so a calling code alone cannot identify one constant; the enum name
     * is what tells them apart.
     */
    US("United States", "美国", "1"),
    CA("Canada", "加拿大", "1"),
    GB("United Kingdom", "英国", "44"),
    FR("France", "法国", "33"),
    DE("Germany", "德国", "49"),
    JP("Japan", "日本", "81"),
    KR("Korea", "韩国", "82"),
    SG("Singapore", "新加坡", "65"),
    MY("Malaysia", "马来西亚", "60"),
    TH("Thailand", "泰国", "66"),
    VN("Vietnam", "越南", "84"),
    ID("Indonesia", "印度尼西亚", "62"),
    PH("Philippines", "菲律宾", "63"),
    IN("India", "印度", "91"),
    AU("Australia", "澳大利亚", "61"),
    NZ("New Zealand", "新西兰", "64"),
    AE("United Arab Emirates", "阿联酋", "971"),
    BR("Brazil", "巴西", "55");

    private final String enName;
    private final String chName;
    private final String code;

    /**
     * The constructor stores the three values unchanged, and no check keeps the codes unique or
     * well formed.
     */
    InterCode(String enName, String chName, String code) {
        this.enName = enName;
        this.chName = chName;
        this.code = code;
    }

    public String getEn_name() {
        return enName;
    }

    public String getCh_name() {
        return chName;
    }

    public String getCode() {
        return code;
    }
}
