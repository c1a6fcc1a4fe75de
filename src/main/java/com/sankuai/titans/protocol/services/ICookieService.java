/*
 * Domains are asked for per page URL, while the key set and each key's value are asked for without
 * one.
 */
package com.sankuai.titans.protocol.services;

import java.util.Set;

/** Cookies the web container plants for its pages: on which domains, which names, and their values. */
public interface ICookieService {
    Set<String> getSupportDomains(String url);

    Set<String> getSupportKeys();

    String getCookieValue(String key);
}
