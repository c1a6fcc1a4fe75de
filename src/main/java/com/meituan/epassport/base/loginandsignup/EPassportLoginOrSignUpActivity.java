/*
 * Single-fragment activity: hides the title bar, shows the common container layout and puts
 * LoginOrSignupFragment into it.
 */
package com.meituan.epassport.base.loginandsignup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.rentenia.android.sellermp.R;

/** Hosts the combined SMS login-or-sign-up screen. */
public class EPassportLoginOrSignUpActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so no second copy is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginOrSignupFragment.newInstance())
                    .commit();
        }
    }
}
