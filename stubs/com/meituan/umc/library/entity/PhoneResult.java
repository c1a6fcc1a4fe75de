// Stand-in for the carrier one-key-login SDK's pre-login result (the carriers' gateways are not reachable here).
package com.meituan.umc.library.entity;

public class PhoneResult {
    public String securityPhone;
    public String accessToken;
    public long expiresIn;
    public String extra;
}
