/*
 * Adapts a TextView to StateObservable, where empty text maps to DISABLED and any text maps to
 * ENABLED. The constructor adds a TextWatcher whose afterTextChanged applies the same rule to the
 * edited text. It then forwards the result to the subscribed observer.
 */
package com.meituan.epassport.base.staterx;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextViewStateObservable implements StateObservable {

    private TextView textView;

    private StateObserver observer;

    public TextViewStateObservable(TextView textView) {
        this.textView = textView;
        bindListener();
    }

    @Override
    public void subscribe(StateObserver observer) {
        // Only one observer is kept, so a later subscribe replaces it.
        this.observer = observer;
        // first notify new state added
        observer.onStateChanged(getState());
    }

    private void bindListener() {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before any subscribe are not reported, since the observer is still
                // null. For example, deleting the last character afterwards sends DISABLED.
                if (observer != null) {
                    observer.onStateChanged(TextUtils.isEmpty(s) ?
                            InputState.DISABLED :
                            InputState.ENABLED);
                }
            }
        });
    }

    @Override
    public InputState getState() {
        return TextUtils.isEmpty(textView.getText()) ?
                InputState.DISABLED :
                InputState.ENABLED;
    }


}
