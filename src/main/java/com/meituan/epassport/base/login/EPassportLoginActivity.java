/*
 * Hosts the login screen. onCreate builds a LoginFragment from the launching intent's extras, or
 * the default instance when there are none, and puts it into the container. It then attaches a
 * keyboard-visibility helper and slides the container up by the R.dimen.dp_70 size while the
 * keyboard shows. Activity results go to the fragment tagged "sso" when one exists, else to the
 * login fragment. The back key is offered to the plugin callback for epassportHook before normal
 * handling.
 */
package com.meituan.epassport.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.epassport.base.utils.KeyboardVisibilityHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginActivity extends AppCompatActivity implements KeyboardVisibilityHelper.KeyboardVisibilityListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate; onActivityResult still checks it for null before forwarding.
     */
    public LoginFragment contentFragment;
    public String epassportHook;
    /**
     * containerView and translationDistance are set in onCreate before the keyboard listener is
     * attached, so onVisibilityChanged always finds them set.
     */
    public View containerView;
    public int translationDistance;

    static {
        PaladinFacade.recordId(1813027483421047051L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 4528508)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 4528508);
            return;
        }
        PrivacyAopHelper.beginCall();
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment tagged "sso" takes precedence, and only when none is found does the login
        // fragment receive the result.
        if (getSupportFragmentManager().findFragmentByTag("sso")!=null) {
            getSupportFragmentManager().findFragmentByTag("sso").onActivityResult(requestCode, resultCode, data);
        }else{
            if (contentFragment != null) {
                contentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        PrivacyAopHelper.endCall();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14574751)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14574751);
            return;
        }
        // True from the plugin callback consumes the press, and false falls through to normal back
        // handling. The hook is null when the activity started without extras.
        if (PluginRegistry.getCallback(epassportHook).interceptBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16470392)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16470392);
            return;
        }
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PaladinFacade.recordResult(R.layout.epassport_activity_common_layout));

        containerView = findViewById(R.id.container);
        translationDistance = getResources().getDimensionPixelSize(R.dimen.dp_70);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys give hideClose false and a null epassportHook.
            boolean hideClose = bundle.getBoolean("hide_close");
            epassportHook = bundle.getString("epassport_hook");
            // The first flag is fixed to false here. The next two come from the theme's
            // isRememberPassword and from whether ThirdPartyManager is initialized.
            contentFragment = LoginFragment.newInstance(
                    false,
                    ThemeHolder.config.isRememberPassword(),
                    ThirdPartyManager.isInitialized(),
                    hideClose,
                    epassportHook
            );
        } else {
            contentFragment = LoginFragment.newDefaultInstance();
        }

        // replace removes any fragment already in the container, so only the fragment built here
        // remains.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, contentFragment)
                .commit();

        // 解决键盘弹出时位置问题
        KeyboardVisibilityHelper keyboardVisibilityHelper = new KeyboardVisibilityHelper();
        // attach runs before setListener, and the activity itself receives the onVisibilityChanged
        // callbacks.
        keyboardVisibilityHelper.attach(this);
        keyboardVisibilityHelper.setListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9291342)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9291342);
            return;
        }
        // With translationDistance at 210 px, the container moves to -210 when the keyboard opens
        // and back to 0 when it closes, each over 100 ms.
        containerView.animate()
                .translationY(visible ? -translationDistance : 0)
                .setDuration(100);
    }
}
