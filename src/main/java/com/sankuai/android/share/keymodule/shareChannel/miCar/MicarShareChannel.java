package com.sankuai.android.share.keymodule.shareChannel.miCar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.android.ui.widget.CustomToast;

public class MicarShareChannel extends BaseShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7580758926335055071L);
    }

    @Override
    public void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback shareCallback) {
        Object[] objArr = {context, channel, bean, shareCallback};
        ChangeQuickRedirect changeQuickRedirect = MicarShareChannel.changeQuickRedirect;
        // Hot-patch hook: a patched implementation replaces this method body
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13668706)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13668706);
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity task when
        // starting another app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(TextUtils.isEmpty(bean.getMicarContent()) ? "micar://www.micar.com/car/map/poi?source=MT&content=" + bean.getDefaultContent() : "micar://www.micar.com/car/map/poi?source=MT&content=" + bean.getMicarContent()));
        try {
            // With flags 0, queryIntentActivities lists the activities that resolve this intent.
            // An empty list means no app handles micar links, so the launch is skipped and treated
            // as a failure.
            if (packageManager.queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
                // The toast needs an Activity, so it is shown only when the context is one.
                if (context instanceof Activity) new CustomToast((Activity) context, context.getString(R.string.share_success), -1).show();
                // The success presenter is always given Channel2.MICAR, while the success report
                // and both failure paths use the channel passed in.
                ShareResultPresenter.handleShareSuccess(ShareCallbacks.Channel2.MICAR, shareCallback);
                ShareChannelUtil.reportShareSuccess(context, channel, bean);
                ShareLogger.log("Micar share success, turn to new app.");
            } else {
                if (context instanceof Activity) new CustomToast((Activity) context, context.getString(R.string.share_fail), -1).show();
                // The no-handler branch and the exception branch both report Uninstalled, so
                // callers cannot tell them apart by error code.
                ShareErrorCode shareErrorCode = ShareErrorCode.Uninstalled;
                ShareResultPresenter.handleShareFailed(channel, shareCallback, shareErrorCode);
                ShareChannelUtil.reportShareFailure(context, channel, bean, shareErrorCode);
                ShareLogger.log("Micar share failed, app not found");
            }
        } catch (Exception e) {
            if (context instanceof Activity) new CustomToast((Activity) context, context.getString(R.string.share_fail), -1).show();
            ShareErrorCode shareErrorCode = ShareErrorCode.Uninstalled;
            ShareResultPresenter.handleShareFailed(channel, shareCallback, shareErrorCode);
            ShareChannelUtil.reportShareFailure(context, channel, bean, shareErrorCode);
            ShareLogger.log("Micar share failed, exception: message=" + e.getMessage() + " cause=" + e.getCause());
        }
    }
}
