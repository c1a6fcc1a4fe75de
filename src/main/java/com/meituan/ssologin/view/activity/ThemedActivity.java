/*
 * Base activity that applies the configured theme and initializes RetrofitManager whenever a
 * subclass is created.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.retrofit.RetrofitManager;

public class ThemedActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A theme of -1 keeps the manifest theme; setTheme must come before super.onCreate to take
        // effect.
        if (LoginManager.getInstance().getConfig() != null) {
            if (LoginManager.getInstance().getConfig().getTheme() != -1) {
                setTheme(LoginManager.getInstance().getConfig().getTheme());
            }
        }
        super.onCreate(savedInstanceState);
        RetrofitManager.getInstance().init(this);
    }
}
