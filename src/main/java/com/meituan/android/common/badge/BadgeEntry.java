/*
 * One business whose count the badge shows, with its account data and extra data as string maps.
 */
package com.meituan.android.common.badge;

import java.util.Map;

/** One business that shows counts on the app badge: its name, the account it counts for, optional extras. */
public interface BadgeEntry {
    String getBusiness();

    Map<String, String> getAccountInfo();

    Map<String, String> getExtraInfo();
}
