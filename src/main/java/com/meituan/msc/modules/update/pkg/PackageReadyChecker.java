/*
 * Static checks over a package list that report whether every entry has its ready flag or its
 * downloaded flag set. Both methods stop at the first entry without the flag.
 */
package com.meituan.msc.modules.update.pkg;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

public class PackageReadyChecker {
    static {
        PaladinFacade.recordId(4159559086689971033L);
    }

    public static boolean allReady(List<PackageInfoWrapper> packageList) {
        // An empty list returns true, since no entry is missing the flag.
        if (CollectionUtils.isEmpty(packageList)) {
            return true;
        }

        for (PackageInfoWrapper packageInfo : packageList) {
            if (!packageInfo.isReady) {
                return false;
            }
        }
        return true;
    }

    public static boolean allDownloaded(List<PackageInfoWrapper> packageList) {
        // Same rule as allReady: an empty list counts as fully downloaded.
        if (CollectionUtils.isEmpty(packageList)) {
            return true;
        }

        for (PackageInfoWrapper packageInfo : packageList) {
            if (!packageInfo.isDownloaded) {
                return false;
            }
        }
        return true;
    }
}
