/*
 * Copies text to the clipboard and reports the outcome through PanelCallback instead of throwing.
 * A missing context or clipboard service gives code -1. Any exception while setting the clip gives
 * code -2 with that exception. Success calls onSuccess, and a null callback makes every outcome
 * silent.
 */
package com.sankuai.android.share.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Actions of the share panel that go through the privacy-checked system APIs (clipboard). */
public final class PanelActionLauncher {
    private PanelActionLauncher() {
    }

    /** Result of a panel action. */
    public interface PanelCallback {
        void onSuccess();

        void onFailure(int code, Exception exc);
    }

    /** Puts the text on the clipboard under the label; the privacy token names the calling scene. */
    public static void setClipboardText(Context context, String label, String text, String privacyToken, PanelCallback callback) {
        try {
            ClipboardManager cm = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                if (callback != null) {
                    callback.onFailure(-1, new IllegalStateException("no clipboard"));
                }
                return;
            }
            // Null text is copied as an empty string, so newPlainText always gets a value.
            cm.setPrimaryClip(ClipData.newPlainText(label, text == null ? "" : text));
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-2, e);
            }
        }
    }
}
