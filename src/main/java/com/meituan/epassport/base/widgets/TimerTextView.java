/*
 * Text view that counts down seconds for resending a code and stays disabled while counting. Each
 * step shows the remaining number and posts the next step one second later. At zero, or once the
 * view has been detached, it re-enables itself and shows the retrieve-code text.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;

import java.util.Locale;

/**
 * 计时器
 */
public class TimerTextView extends AppCompatTextView {

    static {
        PaladinFacade.recordId(-5771059251850398320L);
    }

    public TimerTextView(Context context) {
        super(context);
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
    }

    public void startCountdown() {
        // Starts at 59: shows 59 down to 1, then about 59 seconds later the retrieve-code text.
        countdown(59);
    }

    public final void countdown(int countdown) {
        // Example: countdown(1) shows 1; a second later onTick calls countdown(0), which ends the
        // chain.
        if (countdown <= 0 || detached) {
            showRetrieveCode();
        } else {
            showCountdown(countdown);
            postDelayed(() -> onTick(countdown), 1000);
        }
    }

    /**
     * Set once on detach and never cleared, so any later countdown ends immediately.
     */
    public boolean detached = false;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }


    private void onTick(int countdown) {
        countdown(countdown - 1);
    }

    public final void showCountdown(int countdown) {
        setEnabled(false);
        // The format string receives the count as a String.
        setText(String.format(Locale.getDefault(),
                getContext().getString(R.string.epassport_register_resend_sms_timer), String.valueOf(countdown)));
    }

    public final void showRetrieveCode() {
        setEnabled(true);
        setText(getContext().getString(R.string.epassport_retrieve_code));
    }


}
