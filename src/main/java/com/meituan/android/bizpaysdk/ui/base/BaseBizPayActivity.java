/*
 * Base activity for the pay screens. On Android 8.0 (API 26) with a translucent or floating theme,
 * onCreate clears the fixed screen orientation through reflection before calling super, then
 * installs a custom action bar title with a back button. The lifecycle overrides only call super,
 * except onActivityResult, which brackets the super call with the privacy helper's enter and exit
 * calls. Every method first asks PatchProxy whether a replacement is registered and, if one is,
 * runs it and returns without running its own body.
 */
package com.meituan.android.bizpaysdk.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseBizPayActivity extends AppCompatActivity {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1913581460590927764L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3303620)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3303620);
            return;
        }

        // The orientation must be released before super.onCreate, because on API 26 the platform
        // rejects a fixed orientation for a translucent activity during that call; other API
        // levels and opaque themes keep the manifest orientation.
        if (android.os.Build.VERSION.SDK_INT == 26 && isTranslucentTheme()) {
            releaseFixedOrientation();
        }

        super.onCreate(savedInstanceState);
        initActionBar();
    }

    /**
     * 解决Android 8.0上Only fullscreen activities can request orientation错误
     */
    public final boolean releaseFixedOrientation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8531843)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8531843);
        }

        // Writes SCREEN_ORIENTATION_UNSPECIFIED into Activity's hidden mActivityInfo field and
        // returns true; any reflection failure, such as the field being absent, returns false and
        // leaves the orientation as it was. onCreate ignores the result.
        try {
            Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces the support action bar's title with the bizpay_title custom view; if there is no
     * support action bar, nothing changes.
     */
    public void initActionBar() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12341394)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12341394);
            return;
        }

        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.bizpay_title));
                // The back button is looked up through the delegate only after the custom view is
                // set. If the layout lacks that id, the resulting NullPointerException is caught
                // and printed rather than crashing onCreate.
                ImageButton backBtn = (ImageButton) getDelegate().findViewById(R.id.id_mt_biz_pay_back_btn);
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("MTBizPayBaseActivity", "");
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the platform whether the window theme is translucent or floating by invoking
     * ActivityInfo.isTranslucentOrFloating reflectively. Any failure, for example a missing hidden
     * class or method, yields false, and onCreate then skips the orientation release.
     */
    public final boolean isTranslucentTheme() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8809919)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8809919);
        }
        boolean isTranslucentOrFloating = false;
        try {
            // The Window styleable array lives in the internal R class, outside the public SDK, so
            // it can only be reached by reflection at runtime.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            //通过getMethod()获得Class内的方法
            // 参数1 ：方法名字 ； 参数2 : 传入参数的类型
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            //获取指定函数可访问性，默认为false
            m.setAccessible(true);
            //通过invoke()调用Static方法，参数1为null（静态方法不需要实例）
            //参数2是方法的对应参数
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
        }

        return isTranslucentOrFloating;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 4292818)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 4292818);
            return;
        }

        // The enter and exit calls bracket super.onActivityResult, so the result dispatch done by
        // super runs between them; exit runs only if super returns normally.
        com.meituan.android.privacy.aop.PrivacyAopHelper.enterActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        com.meituan.android.privacy.aop.PrivacyAopHelper.exitActivityResult();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9007725)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9007725);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7906671)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7906671);
            return;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6499320)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6499320);
            return;
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, 13241941)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, 13241941);
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7214374)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7214374);
            return;
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10664502)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10664502);
            return;
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 785347)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 785347);
            return;
        }

        super.onStop();
    }

//region fields and consts

    /**
     * PatchRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
