/*
 * Adapts a presenter and callback pair into a View click listener. Each click hands both stored
 * references and the clicked view to the presenter's static onButtonClick handler.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.interfaces.YodaCallback;

public final class BoundClickListener implements View.OnClickListener {
    public final YodaVerifyPresenter owner;

    public final YodaCallback callback;

    public BoundClickListener(YodaVerifyPresenter owner, YodaCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static View.OnClickListener create(YodaVerifyPresenter owner, YodaCallback callback) {
        return new BoundClickListener(owner, callback);
    }

    @Override
    public void onClick(View v) {
        // The handler is static and receives owner and callback explicitly, so this listener
        // carries no state of its own.
        YodaVerifyPresenter.onButtonClick(owner, callback, v);
    }
}
