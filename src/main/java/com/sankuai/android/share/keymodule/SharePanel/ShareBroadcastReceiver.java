/*
 * Shows a short message on an activity when a local broadcast arrives. The receiver holds the
 * activity only through a weak reference. On the first delivery that finds the activity alive, it
 * unregisters itself from LocalBroadcastManager. It then reads a message and a showBottom flag
 * from the intent to choose where the message appears.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import java.lang.ref.WeakReference;

/**
 * 接收广播后在页面上显示提示消息
 */
public class ShareBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set before any broadcast arrives, because onReceive calls get() on it without a null
     * check.
     */
    public WeakReference<Activity> activityRef;

    static {
        PaladinFacade.recordId(292960537013510318L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1746510)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1746510);
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unregistering before the intent is inspected means the receiver fires at most once, even
        // when the intent is null or carries no message.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        if (intent == null) {
            return;
        }
        String message = "";
        if (intent.hasExtra("message")) {
            message = intent.getStringExtra("message");
        }
        boolean showBottom = false;
        if (intent.hasExtra("showBottom")) {
            // 参数showBottom用于控制浮层的显示位置，将浮层显示到底部或居中
            showBottom = intent.getBooleanExtra("showBottom", false);
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Bottom placement centers the message horizontally with a 50 dp bottom margin; otherwise
        // it is centered with no margin.
        new CustomToast(activity, message, -1).setGravity(
                showBottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER).setMargins(0, 0, 0, showBottom ? DensityUtil.dp2px(context, 50) : 0).show();
    }
}
