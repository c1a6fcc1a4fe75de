/*
 * Implemented by the app to supply user, device and channel identifiers and the list of businesses
 * counted on the badge. BadgeManager keeps one instance.
 */
package com.meituan.android.common.badge;

import java.util.List;

/** Identity and context of the app and user that badge requests carry. */
public interface BadgeInfoProvider {
    String getCityId();

    String getUserId();

    String getChannel();

    String getApkHash();

    String getPushToken();

    String getUuid();

    String getDxId();

    String getUnionId();

    String getPosSn();

    String getDpId();

    List<BadgeEntry> getBadgeEntries();

    String getOneId();
}
