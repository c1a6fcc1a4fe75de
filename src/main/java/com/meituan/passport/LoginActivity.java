package com.meituan.passport;

import android.support.v7.app.AppCompatActivity;

/**
 * The consumer login screen. Its pages (account, SMS, one-key) are not part of this app; other passport
 * parts only check whether it is the screen on top.
 */
public class LoginActivity extends AppCompatActivity {

    /** Told of the result of a carrier one-key login. */
    public interface OnLoginResultListener {
    }
}
