/*
 * Runs the whole authorization flow of AuthorizationActivity unchanged, but shrinks its window to
 * one pixel high at the top-left corner once the parent's onCreate has run. The window becomes a
 * base application window with only FLAG_NOT_TOUCH_MODAL set, so touches outside it reach the
 * windows behind; any error while resizing is logged and the flow goes on.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

public class AuthorizationBackgroundActivity extends AuthorizationActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5154564370961751042L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3755996)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3755996);
            return;
        }
        // Runs first so the parent's layout, request and timeout are set up before the window is
        // resized.
        super.onCreate(savedInstanceState);
        try {
            //不可见
            Window window = getWindow();
            window.setGravity(Gravity.TOP | Gravity.LEFT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.height = 1;
            params.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            // Plain assignment replaces every earlier flag rather than adding one.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(params);
        } catch (Throwable e) {
            LogUtils2.logError(e);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2932189)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2932189);
            return;
        }
        // The parent lowers the authorizing flag and removes the pending timeout.
        super.onDestroy();
    }

}
