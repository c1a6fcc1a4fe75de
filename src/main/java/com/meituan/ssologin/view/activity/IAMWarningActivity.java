/*
 * Shows an account-unavailable notice chosen by an error code, with a back button and an optional
 * link button. start packs the code, message and URL into Intent extras, onCreate reads them back,
 * and initViews picks the icon and text. Only code 20032 makes the copy button visible, and a tap
 * on it opens the URL with ACTION_VIEW when the URL is non-empty. For any code other than 20027 or
 * 20032, neither branch runs, so the image and text keep their layout defaults.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

/**
 * 账号不可用提示
 */
public class IAMWarningActivity extends ThemedActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra keys shared by start and onCreate; both sides must use the same constants for the
     * values to arrive.
     */
    private static final String INTENT_KEY_CODE = "intent_key_code";
    private static final String INTENT_KEY_MSG = "intent_key_msg";
    private static final String INTENT_KEY_URL = "intent_key_url";
    public int errorCode;
    public String message;
    public String url;

    static {
        PaladinFacade.recordId(-4730514133716357402L);
    }

    /**
     * errorCode is boxed into an Integer only for the PatchProxy argument array; the Intent stores
     * the plain int.
     */
    public static void start(Activity activity, int errorCode, String message, String url){
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(errorCode), message, url}, null, changeQuickRedirect, 1750539)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(errorCode), message, url}, null, changeQuickRedirect, 1750539);
            return;
        }
        Intent intent = new Intent(activity,IAMWarningActivity.class);
        intent.putExtra(INTENT_KEY_CODE,errorCode);
        intent.putExtra(INTENT_KEY_MSG,message);
        intent.putExtra(INTENT_KEY_URL,url);
        activity.startActivity(intent);
    }
    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1853307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1853307);
            return;
        }
        ImageView mImageView = findViewById(R.id.mImageView);
        TextView mText = findViewById(R.id.mText);
        TextView mCopyBtn = findViewById(R.id.mCopyBtn);
        // 20027 sets the forbid icon and the message; 20032 sets the no-authority icon and the
        // message, and reveals mCopyBtn.
        if(errorCode == 20027){
            mImageView.setImageResource(PaladinFacade.recordResult(R.drawable.ic_iam_forbid));
            mText.setText(message);
        }else if(errorCode == 20032){
            mImageView.setImageResource(PaladinFacade.recordResult(R.drawable.ic_iam_no_authority));
            mText.setText(message);
            mCopyBtn.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The click listener is attached for every code, but it does nothing when url is null or
        // empty.
        findViewById(R.id.mCopyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2126886)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2126886);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(PaladinFacade.recordResult(R.layout.activity_iam_warning));
        LogUtils2.showToast(this,"打开了账号不可用的页面");
        // A missing code extra defaults to 20027, so such a start still gets the first branch in
        // initViews.
        errorCode = getIntent().getIntExtra(INTENT_KEY_CODE, 20027);
        message = getIntent().getStringExtra(INTENT_KEY_MSG);
        url = getIntent().getStringExtra(INTENT_KEY_URL);
        initViews();
    }
}
