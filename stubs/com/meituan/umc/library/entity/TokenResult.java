// Stand-in for the carrier one-key-login SDK's login token (the carriers' gateways are not reachable here).
package com.meituan.umc.library.entity;

public class TokenResult {
    public String token;
    public String extra;
    public String type;
    public String desc;
}
