/*
 * Reads the help links from the login config and lists their titles in a bottom sheet; tapping a
 * title opens its URL in the browser. With no links configured, only a toast appears. The
 * unable-to-auth entry and the feedback entry both go down this same path.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;

import com.meituan.ssologin.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The login screens' help entry. */
public class SsoUtils {

    /** Help for a user who cannot log in: the host's help links, each opened in the browser. */
    public static void showHelpDialog(final Activity activity, DialogManager dialogManager) {
        Map<String, String> links = LoginManager.getInstance().getLoginConfig().getHelpLinks();
        if (links == null || links.isEmpty()) {
            LogUtils2.showToast(activity, "请联系管理员");
            return;
        }
        // Keys and values are copied from the same map, whose views iterate in matching order, so
        // sheet position i opens urls.get(i).
        final List<String> titles = new ArrayList<>(links.keySet());
        final List<String> urls = new ArrayList<>(links.values());
        dialogManager.showBottomSheet(titles, new DialogManager.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils2.openUrl(activity, urls.get(position));
            }
        });
    }

    public static void showUnableAuthDialog(Activity activity, DialogManager dialogManager) {
        showHelpDialog(activity, dialogManager);
    }

    public static void showFeedback(Activity activity, DialogManager dialogManager) {
        showHelpDialog(activity, dialogManager);
    }

}
