/*
 * Marks whether the session came from an intent whose extras hold the mipush_serviceIntent key,
 * via one shared instance created on first getInstance. isMiPush can only set the flag, never
 * clear it. Only updateMiPush clears it, and only when SessionBeanManager.resetMiPush returns
 * true.
 */
package com.meituan.android.common.statistics.session;

import android.content.Intent;
import android.os.Bundle;

/*
 * 小米推送标记， 用于Session的判断
 */
public class MiPushHandler {
    public static final String KEY_MI_PUSH_SERVICE_INTENT = "mipush_serviceIntent";
    public boolean mMiPushFlag = false;

    private MiPushHandler() {

    }

    //Thread-Safe check
    public static MiPushHandler getInstance() {
        return Holder.INSTANCE;
    }

    public boolean getMiPush() {
        return mMiPushFlag;
    }

    public boolean isMiPush(Intent intent) {
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (null != bundle && null != bundle.get(KEY_MI_PUSH_SERVICE_INTENT)) {
            mMiPushFlag = true;
        }
        return mMiPushFlag;
    }

    public void updateMiPush(SessionBean sessionBean) {
        boolean result = SessionBeanManager.resetMiPush(sessionBean);
        if (result) {
            mMiPushFlag = false;
        }
    }

    public static class Holder {
        public static final MiPushHandler INSTANCE = new MiPushHandler();
    }
}
