/*
 * Plain holder pairing a primary ability's name with its effects kept as an unparsed JSON array
 * string; unlike the other entities here it has no @Keep and has setters.
 */
package com.meituan.elsa.netservice.entity;

/** The effects under one primary ability, as the server's JSON array. */
public class SecondaryAbilityResult {
    public String upperAbilityName;
    public String jsonArrayStr;

    public String getUpperAbilityName() {
        return upperAbilityName;
    }

    public void setUpperAbilityName(String upperAbilityName) {
        this.upperAbilityName = upperAbilityName;
    }

    public String getJsonArrayStr() {
        return jsonArrayStr;
    }

    public void setJsonArrayStr(String jsonArrayStr) {
        this.jsonArrayStr = jsonArrayStr;
    }
}
