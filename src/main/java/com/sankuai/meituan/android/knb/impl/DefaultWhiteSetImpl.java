/*
 * Supplies two fixed, unmodifiable sets; KNBWebManager.isInWhiteList falls back on this class
 * before init.
 */
package com.sankuai.meituan.android.knb.impl;

import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Default white list: the group's own domains get the bridge; tel/mailto/sms/geo go to the system. */
public class DefaultWhiteSetImpl implements KNBWebManager.IWhiteSet {
    /**
     * Bare domains: isInWhiteList also accepts any subdomain of each. Callers cannot change the
     * set.
     */
    private static final Set<String> HOSTS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "meituan.com", "meituan.net", "dianping.com", "dpfile.com", "sankuai.com", "maoyan.com")));
    /**
     * Scheme names without the colon.
     */
    private static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "tel", "mailto", "sms", "geo")));

    @Override
    public Set<String> getHostWhiteSet() {
        return HOSTS;
    }

    @Override
    public Set<String> getSchemeWhiteSet() {
        return SCHEMES;
    }
}
