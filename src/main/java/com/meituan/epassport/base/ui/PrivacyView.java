/*
 * Shows an agree checkbox beside a line of clickable privacy-policy links, and reports through the
 * StateObservable contract whether the user may proceed. Construction reads the page type,
 * inflates the layout, wires the checkbox and builds the link text from the theme's map.
 * setDynamicPrivacyText can later swap that map and rebuild. Each checkbox change and each rebuild
 * pushes getState to the single subscribed observer. The state counts as enabled whenever the
 * whole view is hidden, so an empty link map never blocks the user.
 */
package com.meituan.epassport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.staterx.InputState;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.staterx.StateObserver;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.I18nUtils;

import java.util.Map;

public class PrivacyView extends LinearLayout implements StateObservable {

    /**
     * Keys are the visible link texts and values run when that link is tapped; the map's iteration
     * order sets the order of links in the text.
     */
    public Map<String, View.OnClickListener> privacyClickListeners;
    public TextView privacyCheckText;
    public CheckBox privacyCheckBox;
    public TextView errorMsgView;
    public StateObserver stateListener;
    /**
     * Stays -1 when built without attributes; from XML it takes the ep_pageName integer,
     * defaulting to 0, and only the value 1 switches links, separator and link colour to the
     * theme's alternate set.
     */
    public int policyType = -1;

    public PrivacyView(Context context) {
        super(context);
        initView(context, null);
    }

    public PrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        // The consent-required message shows exactly while the box is unchecked.
        this.errorMsgView.setVisibility(isChecked ? GONE : VISIBLE);
        if (stateListener != null) {
            stateListener.onStateChanged(getState());
        }
    }

    @Override
    public void subscribe(StateObserver listener) {
        // Only one observer is held, and a later subscribe replaces the earlier one.
        this.stateListener = listener;
        //初始反馈状态
        listener.onStateChanged(getState());
    }

    public final void buildPrivacyText() {
        // With no links there is nothing to agree to, so the view hides itself, which also makes
        // getState report ENABLED.
        if (privacyClickListeners == null || privacyClickListeners.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int index = 0;
        for (Map.Entry<String, View.OnClickListener> itemEntry : privacyClickListeners.entrySet()) {
            index++;
            String privacyText = itemEntry.getKey();
            final View.OnClickListener privacyClickListener = itemEntry.getValue();
            if (TextUtils.isEmpty(privacyText) || privacyClickListener == null) {
                continue;
            }
            if (index == 1) {
                builder.append(I18nUtils.translate("ep_sdk_i_have_read_and_agree", "我已阅读并同意 "));
            }
            final int clickTextStart = builder.length();
            builder.append(privacyText);
            if (index != privacyClickListeners.size()) {//最后一项末尾不加顿号、
                builder.append(policyType == 1 ? ThemeHolder.config.getAlternatePrivacySeparator() : ThemeHolder.config.getPrivacySeparator());
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    // The cast assumes the view's context is an Activity; a tap is dropped when
                    // ActivityUtils reports that activity invalid.
                    if (ActivityUtils.isInvalid((Activity) getContext())) {
                        return;
                    }
                    privacyClickListener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Only the colour is set, and because super is not called, the default
                    // ClickableSpan underline is not drawn.
                    ds.setColor(policyType == 1 ? ThemeHolder.config.getAlternatePrivacyLinkColor() : ThemeHolder.config.getPrivacyLinkColor());//设置文字颜色
                }
            };
            // For every link but the last, the span stops one character short, leaving a
            // one-character separator outside the link; e.g. prefix "P", entries "A" and "B" and
            // separator "," build "PA,B" with spans [1,2) for A and [3,4) for B.
            builder.setSpan(clickableSpan, clickTextStart,
                    index != privacyClickListeners.size() ? builder.length() - 1 : builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (privacyClickListeners.toString().length() > 0) {
            privacyCheckText.setVisibility(VISIBLE);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
            privacyCheckText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyCheckText.setText(builder);
        }
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.ep_pageName});
            policyType = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.epassport_privacy_view, this);
        privacyCheckBox = findViewById(R.id.cb_privacy_check);
        privacyCheckText = findViewById(R.id.tv_privacy_check_text);
        errorMsgView = findViewById(R.id.tv_privacy_error_msg);
        privacyCheckBox.setBackgroundResource(ThemeHolder.config.getCheckBoxBackgroundRes());
        privacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> PrivacyView.this.onAgreeChanged(buttonView, isChecked));
        privacyClickListeners = policyType == 1 ? ThemeHolder.config.getAlternatePrivacyLinks() : ThemeHolder.config.getPrivacyLinks();
        errorMsgView.setText(I18nUtils.translate("ep_sdk_agree_privacy_policy_required", "请先确认同意隐私政策"));
        buildPrivacyText();
    }

    @Override
    public InputState getState() {
        // A hidden view never blocks input: it reports ENABLED whatever the checkbox holds.
        if (getVisibility() == GONE) {
            return InputState.ENABLED;
        } else {
            return privacyCheckBox.isChecked() ? InputState.ENABLED : InputState.DISABLED;
        }
    }

    /**
     * This rebuilds the text and notifies the observer. An empty map hides the view, and a later
     * non-empty map makes it visible again.
     */
    public void setDynamicPrivacyText(Map<String, View.OnClickListener> dynamicPrivacyClickListeners) {
        privacyClickListeners = dynamicPrivacyClickListeners;
        setVisibility(VISIBLE);
        buildPrivacyText();
        // The rebuild may have hidden or shown the view, which changes getState, so the observer
        // is told again.
        if (stateListener != null) {
            stateListener.onStateChanged(getState());
        }
    }

    public CheckBox getCheckBox() {
        return privacyCheckBox;
    }
}
