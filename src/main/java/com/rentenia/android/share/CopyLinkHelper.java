/*
 * Copies a share link to the clipboard after a runtime permission check and reports the outcome to
 * an optional ShareListener under the "COPY_LINK" channel. copyLink asks PermissionRequestManager
 * for "Pasteboard" access, and its callback writes the link through a clipboard manager obtained
 * from Privacy. Each failure path reports its own code: 1001, 1006 or 1014.
 */
package com.rentenia.android.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.privacy.klpermission.PermissionRequestManager;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.share.data.CopyLinkParam;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.toast.KLToast;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CopyLinkHelper {
    static {
        PaladinFacade.recordId(-1931368030284767984L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * tag is passed both to the permission request and to the clipboard manager. listener may be
     * null, so every report checks it first. The result arrives asynchronously through the
     * permission callback, not on return.
     */
    public static void copyLink(@NonNull final Context context, @NonNull final String tag, @NonNull final CopyLinkParam param, final ShareListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, tag, param, listener}, null, changeQuickRedirect, 16496411)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, param, listener}, null, changeQuickRedirect, 16496411);
            return;
        }
        // Only an Activity can drive the permission request, so any other context, such as an
        // application context, fails with 1001 without asking.
        if (context instanceof Activity) {
            PermissionRequestManager.getInstance().requestPermissions((Activity) context, tag, new PermissionRequestManager.PermissionCallback() {
                @Override
                public void onFinished(boolean granted) {
                    if (granted) {
                        //允许获取剪切板权限
                        try {
                            // The clip has a null label and holds param.copyLinkUrl unchanged. An
                            // exception from this line, the toast or the success listener is
                            // caught below and reported as 1014.
                            Privacy.createClipboardManager(context, tag).setPrimaryClip(ClipData.newPlainText(null, param.copyLinkUrl));
                            KLToast.show(context, context.getString(R.string.kl_copy_link_success));
                            if (null != listener) {
                                listener.onSuccess("COPY_LINK");
                            }
                        } catch (Exception exception) {
                            if (null != listener) {
                                listener.onError("COPY_LINK", 1014, "copylink exception");
                            }
                            // The listener is told before the error is logged, so a listener that
                            // throws here stops the logging.
                            KLLogger.getInstance().error(exception, "CopyLinkManager copyLink error");
                        }
                    } else {
                        //sdk未授权或者用户拒绝授权
                        if (null != listener) {
                            // Reached when permission is refused or not granted, with nothing
                            // written to the clipboard.
                            listener.onError("COPY_LINK", 1006, "copylink no permission");
                        }
                    }
                }
            }, "Pasteboard");
        } else {
            if (null != listener) {
                listener.onError("COPY_LINK", 1001, "context is null or is not activity");
            }
        }
    }
}
