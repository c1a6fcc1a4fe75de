/*
 * Static helpers for the soft keyboard and for turning a token response into a User. hideKeyboard
 * and isKeyboardShowing work from a view or an activity's window, and toUser copies account and
 * token fields into a fresh User.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-1010815192137165899L);
    }

    public static void hideKeyboard(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 15268887)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 15268887);
            return;
        }
        // A null view or a missing input service is silently ignored, so callers need no checks.
        if (view == null) {
            return;
        }
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyboardShowing(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 15822942)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 15822942);
        }
        // activity must be non-null and attached to a window, since its decor view is read
        // directly.
        Window window = activity.getWindow();
        final View activityRootView = window.getDecorView().findViewById(android.R.id.content); //获取内容视图
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Height hidden from the window: the full root height minus the height of the visible
        // display frame.
        final int heightDifference = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        float dp = 128; //自定义的一个值，大于它即可
        float density = activityRootView.getResources().getDisplayMetrics().density;
        // The threshold is 128dp converted to pixels. Example: a 2000px root with a 1200px visible
        // frame gives 800; at density 2.75 the limit is 352, so the keyboard counts as showing.
        return heightDifference > density * dp;
    }


    /**
     * model itself must be non-null, because it is dereferenced at once.
     */
    public static User toUser(@NonNull TokenBaseModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, 16196579)) {
            return (User) PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, 16196579);
        }
        // Each section is copied only if it is present; a missing account or token leaves those
        // User fields at their defaults instead of failing.
        User user = new User();
        AccountInfo bizAcct = model.getBizAcct();
        if (bizAcct != null) {
            user.setBizAcctId(bizAcct.getId());
            user.setLogin(bizAcct.getLogin());
            user.setName(bizAcct.getName());
            user.setContact(bizAcct.getContact());
            user.setMaskMobile(bizAcct.getMaskMobile());
            user.setBgSources(bizAcct.getBgSources());
        }

        AccessToken token = model.getAccessToken();
        if (token != null) {
            user.setRefreshToken(token.getRefreshToken());
            user.setAccessToken(token.getAccessToken());
            user.setRefreshIn(token.getRefreshIn());
            user.setExpireIn(token.getExpireIn());
        }

        return user;
    }
}
