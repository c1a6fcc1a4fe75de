/*
 * Hosts a WebPayFragment over a translucent, transparent window and builds its arguments from the
 * launching intent. start() launches it for a result with the URL in the extras. When it is
 * launched with a data URI, buildArguments parses the query for a url and other key-value pairs.
 * onCreate applies the theme and layout and then calls setupFragment. That call must come first,
 * because the result, permission and back-press callbacks all forward to the delegate it sets.
 */
package com.meituan.android.cashier.bridge.thirdpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.rentenia.android.sellermp.R;

import java.net.URLDecoder;

public class WebViewActivity extends AppCompatActivity {

    public WebPayDelegate delegate;

    /**
     * Does nothing for an empty URL or a null activity; setPackage limits the intent to this app's
     * own package.
     */
    public static void start(Activity activity, String url, int requestCode) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        // Stored under "url"; buildArguments later copies all the extras into the fragment
        // arguments.
        bundle.putSerializable("url", url);
        intent.setPackage(activity.getPackageName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Any exception while layering the text-colour style is swallowed, which leaves the base
     * payment theme in place.
     */
    public void applyTheme() {
        setTheme(R.style.paybase__PaymentTheme);
        try {
            if (getTheme() != null) {
                getTheme().applyStyle(R.style.paybase__textColor, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Makes the status bar translucent and the window transparent before creating the fragment;
     * provideDelegate calls this and may be overridden.
     */
    public final WebPayDelegate createDelegate() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setBackgroundDrawableResource(R.color.paybase__transparent);
        return (WebPayFragment) Fragment.instantiate(this, WebPayFragment.class.getName(), buildArguments());
    }

    public Bundle buildArguments() {
        Bundle bundle = new Bundle();
        // The extras are copied first, so values parsed from the data URI below overwrite them.
        Bundle argBundle = getIntent().getExtras();
        if (argBundle != null) {
            bundle.putAll(argBundle);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                String query = data.getEncodedQuery();
                if (!TextUtils.isEmpty(query)) {
                    int start = query.indexOf("url=");
                    int endStart = query.indexOf("?");
                    if (start == 0 && endStart > start) {
                        String value = URLDecoder.decode(query.substring(4));
                        bundle.putString("url", value);
                        return bundle;
                    }
                    if (start > 0 && endStart > start) {
                        String pureUrl = URLDecoder.decode(query.substring(start + 4));
                        bundle.putString("url", pureUrl);
                        query = query.substring(0, start);
                    }
                    // Otherwise each &-separated pair is stored. Only url values are decoded,
                    // pairs without a value are skipped, and for k=v=w only v is kept.
                    String[] params = query.split("&");
                    for (String param : params) {
                        if (param.startsWith("url=") && param.length() > 4) {
                            bundle.putString("url", URLDecoder.decode(param.substring(4)));
                            continue;
                        }
                        String[] p = param.split("=");
                        if (p.length > 1) {
                            bundle.putString(p[0], p[1]);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return bundle;
    }

    /**
     * Hides the action bar and swaps the delegate into R.id.content; commitAllowingStateLoss lets
     * the commit go through even after the state has been saved.
     */
    public void setupFragment() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        delegate = provideDelegate();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, delegate)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the delegate, so setupFragment must already have run.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();
        // Passing 0 for both disables the enter transition animation.
        overridePendingTransition(0, 0);
        getWindow().setBackgroundDrawableResource(R.color.paybase__background_color);
        setContentView(R.layout.paybase__layout_content);
        setupFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public WebPayDelegate provideDelegate() {
        return createDelegate();
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the delegate; super is not called, so this method
        // never finishes the activity itself.
        delegate.onBackPressed();
    }
}
