/*
 * Share-panel helpers: one copies panel text to the clipboard via PanelActionLauncher, then
 * toasts, notifies an optional callback and logs; the other publishes a share-click event through
 * PublishCenter. Each method first lets an installed Robust patch take over and returns early if
 * it does.
 */
package com.sankuai.android.share.common.util;

import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

public class ShareUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1396045837426268896L);
    }

    /**
     * Receives true after a successful clipboard write and false after a failure; passing null
     * skips it.
     */
    public interface CopyResultCallback {
        void onResult(boolean success);
    }

    public static void copyPanelText(final View view, final String content, final String text,
                                     final CopyResultCallback callback) {
        if(PatchProxy.isSupport(new Object[]{view, content, text, callback}, null, changeQuickRedirect, 3201646)){
            PatchProxy.accessDispatch(new Object[]{view, content, text, callback}, null, changeQuickRedirect, 3201646);
            return;
        }
        // Text longer than 8 characters is shortened to its first 7 for the toast and log
        final String shortText;
        // For example "abcdefghij" (10 characters) becomes "abcdefg", while an 8-character text is
        // kept whole; text must not be null because length() is called on it.
        if (text.length() > 8) {
            shortText = text.substring(0, 7);
        } else{
            shortText = text;
        }
            // Results come back only through the PanelCallback below, so the toast, caller
            // notification and logging all happen there.
            PanelActionLauncher.setClipboardText(view.getContext(), "com.meituan.share.panelTextArea", content, "pt-78712976fd9a9ab5", new PanelActionLauncher.PanelCallback() {
                @Override
                public void onSuccess() {
                    // An empty text shows the localized copy-success string instead of the empty
                    // short text.
                    new CustomToast(view, TextUtils.isEmpty(text) ? view.getContext().getText(R.string.share_copy_success) : shortText, 0).show();
                    if(callback != null){
                        callback.onResult(true);
                    }
                    ShareLogger.log("自动复制运营区文案 成功 content:" + shortText);
                }

                @Override
                public void onFailure(int code, Exception exc) {
                    if(callback != null){
                        callback.onResult(false);
                    }
                    ShareLogger.log("自动复制运营区文案 失败 content:" + content);
                }
            });
    }

    /**
     * Builds a JSON payload with both fields and publishes it under a fixed notification name; any
     * exception, including JSON errors, is swallowed, so callers never see a failure.
     */
    public static void reportShareClick(final String panelType, final String buttonName) {
        if(PatchProxy.isSupport(new Object[]{panelType, buttonName}, null, changeQuickRedirect, 2800263)){
            PatchProxy.accessDispatch(new Object[]{panelType, buttonName}, null, changeQuickRedirect, 2800263);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("panelType", panelType);
            jsonObject.put("buttonName", buttonName);
            PublishCenter.getInstance().publish("com.meituan.notification.share.click", jsonObject);
        } catch (Exception e) {
        }
    }
}
