/*
 * Consent screen that either skips straight to a held-back launch or asks the user, reading its
 * config and callback from the PrivacyDialogManager singleton. onCreate redirects when there is no
 * config or consent was already given. Otherwise it wires two buttons whose meaning depends on
 * secondPrompt. Agreeing at either prompt saves the result and reports true; refusing twice
 * reports false. Both outcomes pass the pending activity to the host's PrivacyCallback and finish.
 */
package com.rentenia.android.ui.klprivacydialog.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.rentenia.android.ui.klprivacydialog.export.PendingActivity;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyCallback;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyDialogConfig;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyDialogManager;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

/**
 * The privacy gate shown in place of any activity until the user agrees: the policy text with
 * agree / disagree, then on disagree a second prompt with agree / not now. The answer goes to the
 * host's PrivacyCallback.
 */
public class PrivacyDialogActivity extends Activity {
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    /** true while the second prompt (after a first refusal) is shown */
    private boolean secondPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyDialogManager manager = PrivacyDialogManager.getInstance();
        PrivacyDialogConfig config = manager.getConfig();
        // Already agreed (e.g. launched again after consent): go on to the held-back launch.
        if (config == null || manager.isAgreePrivacy()) {
            // redirect also finishes, and the return keeps the rest of onCreate from touching
            // views that were never inflated.
            redirect(config);
            return;
        }
        setContentView(R.layout.kl_privacy_dialog_activity);
        titleView = (TextView) findViewById(R.id.kl_privacy_title);
        messageView = (TextView) findViewById(R.id.kl_privacy_message);
        positiveButton = (Button) findViewById(R.id.kl_privacy_positive);
        negativeButton = (Button) findViewById(R.id.kl_privacy_negative);
        // Needed so that links inside the HTML policy text respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswer(true);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button works in two stages: the first refusal only swaps the texts
                // to the second prompt, and only a refusal there ends the screen with false.
                if (secondPrompt) {
                    onAnswer(false);
                } else {
                    showSecondPrompt();
                }
            }
        });
        // config is non-null here, because the null case returned above.
        showFirstPrompt(config.getBuilder());
    }

    private void showFirstPrompt(PrivacyDialogConfig.PrivacyConfigBuilder builder) {
        secondPrompt = false;
        String title = builder.getTitle();
        titleView.setText(TextUtils.isEmpty(title) ? builder.getName() : title);
        // The builder's url holds the policy text as HTML with the policy link.
        messageView.setText(Html.fromHtml(builder.getUrl() == null ? "" : builder.getUrl()));
        positiveButton.setText(builder.getPositiveText());
        negativeButton.setText(builder.getNegativeText());
    }

    private void showSecondPrompt() {
        // Reads the config from the manager again rather than reusing the one from onCreate; only
        // the message and button texts change, and the title stays.
        PrivacyDialogConfig.PrivacyConfigBuilder builder = PrivacyDialogManager.getInstance().getConfig().getBuilder();
        secondPrompt = true;
        messageView.setText(builder.getContent());
        positiveButton.setText(builder.getAgreeText());
        negativeButton.setText(builder.getLaterText());
    }

    public boolean isSecondPrompt() {
        return secondPrompt;
    }

    /** Stores the answer and hands it to the host; the host decides what opens next. */
    private void onAnswer(boolean agree) {
        PrivacyDialogManager manager = PrivacyDialogManager.getInstance();
        // Only consent is stored; a final refusal writes nothing.
        if (agree) {
            PrivacyResult.saveResult(true);
        }
        PrivacyDialogConfig config = manager.getConfig();
        PendingActivity pending = config != null ? config.getPendingRedirect() : null;
        PrivacyCallback callback = manager.getCallback();
        // The callback runs before finish and receives this activity, so the host can still start
        // the next screen from it.
        if (callback != null) {
            callback.onPrivacyResult(agree, pending, this);
        }
        finish();
    }

    private void redirect(PrivacyDialogConfig config) {
        PendingActivity pending = config != null ? config.getPendingRedirect() : null;
        // The pending intent is started only when it names a different class, so a pending launch
        // of this same activity is not started again.
        if (pending != null && pending.intent != null
                && !getClass().getName().equals(pending.activityName)) {
            startActivity(pending.intent);
        }
        // onRedirect is called whether or not an intent was started, and pending may be null.
        PrivacyCallback callback = PrivacyDialogManager.getInstance().getCallback();
        if (callback != null) {
            callback.onRedirect(pending, this);
        }
        finish();
    }
}
