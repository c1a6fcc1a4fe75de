/*
 * Works as a screen with no layout of its own that acts on a command string in its launching
 * intent. For OPEN_MINOR_MODE on first creation it reads a delay, a selection flag and a business
 * type from the intent and passes them to PassportServiceFacade.bindRelation, and on re-creation
 * it just finishes. Any other command, including none, sends the phone number and country code to
 * the password-retrieval web page and then finishes. openPasswordPage builds the intent for that
 * second path. stateSaved records whether instance state has been saved since the last resume.
 */
package com.meituan.passport.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RetrievePassportActivity extends AppCompatActivity {

    static {
        PaladinFacade.recordId(-8673143582480270232L);
    }

    /**
     * Intent extra keys. The phone and country keys are also reused as the parameter names in the
     * map passed to the web page.
     */
    private static final String DELAY_MILLIS = "delayMillis";
    private static final String IS_SELECTED_PEOPLE = "isSelectedPeople";
    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_PHONE_NUMBER = "phoneNumber";
    /**
     * Every method first calls PatchProxy.isSupport with this field and its own number. When that
     * returns true, the call goes through accessDispatch and the method's own body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String countryCode;
    public String phoneNumber;
    public boolean stateSaved;

    public RetrievePassportActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14150018)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14150018);
            return;
        }
        this.stateSaved = false;
    }

    /**
     * Marks the intent OPEN_PWD_PAGE. onCreate only checks whether the command is OPEN_MINOR_MODE,
     * so any other marker would take the same web-page path.
     */
    public static void openPasswordPage(Context context, String phoneNumber, String countryCode) {
        Object[] objArr = {context, phoneNumber, countryCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12622816)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12622816);
            return;
        }
        Intent intent = new Intent(context, RetrievePassportActivity.class);
        intent.putExtra("extra_command_key", "OPEN_PWD_PAGE");
        intent.putExtra(KEY_PHONE_NUMBER, phoneNumber);
        intent.putExtra(KEY_COUNTRY_CODE, countryCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11930879)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11930879);
            return;
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            if (TextUtils.equals(intent.getStringExtra("extra_command_key"), "OPEN_MINOR_MODE")) {
                // A null bundle means a fresh launch, not a re-creation from saved state.
                // Finishing in the else branch keeps bindRelation from running again after, for
                // example, a configuration change.
                if (bundle == null) {
                    // If the extras are missing these read as a delay of 0, false and null.
                    long longExtra = intent.getLongExtra(DELAY_MILLIS, 0);
                    boolean booleanExtra = intent.getBooleanExtra(IS_SELECTED_PEOPLE, false);
                    String stringExtra = intent.getStringExtra("businessType");
                    Utils.prepareActivity(this);
                    PassportServiceFacade.bindRelation(this, longExtra, booleanExtra, stringExtra);
                } else {
                    finish();
                }
            } else {
                // Reached for every command other than OPEN_MINOR_MODE, including an intent with
                // no command at all. An intent that is null skips both branches and leaves the
                // activity open.
                this.phoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER);
                this.countryCode = intent.getStringExtra(KEY_COUNTRY_CODE);
                // Only non-empty values are added. For example, a phoneNumber of null and a
                // countryCode of "86" give a map with only countryCode in it.
                Map<String, String> hashMap = new HashMap<>();
                if (!TextUtils.isEmpty(this.phoneNumber)) {
                    hashMap.put(KEY_PHONE_NUMBER, this.phoneNumber);
                }
                if (!TextUtils.isEmpty(this.countryCode)) {
                    hashMap.put(KEY_COUNTRY_CODE, this.countryCode);
                }
                Utils.openWebPage(this, "https://account.example/user/retrieve-password", hashMap);
                // Unlike the minor-mode path, this path finishes right after the page is
                // requested, whatever the extras held.
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1549478)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1549478);
            return;
        }
        super.onResume();
        // Cleared on every resume, so it is only true between onSaveInstanceState and the next
        // onResume.
        this.stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2894126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2894126);
            return;
        }
        super.onSaveInstanceState(bundle);
        this.stateSaved = true;
    }
}
