/*
 * A phone-number input built from a country-code label, a number field and a clear button, all
 * inflated into this layout when it is constructed. setMobile looks up a PhoneController for the
 * parsed code. That controller formats the number, supplies a text watcher and sets the minimum
 * length. internalTextWatcher passes every edit first to that controller's watcher and then to an
 * optional outside watcher. getParam reads both values back into a Mobile. countryController is
 * assigned only in setMobile, so isPhoneLengthValid needs setMobile to have run first.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.PassportServices;
import com.meituan.passport.clickaction.ClickAction2;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.module.StateListener;
import com.meituan.passport.module.StateListenerRegistry;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;
import com.sankuai.common.utils.NumberUtils;

public class PassportMobileInputViewV2 extends RelativeLayout implements ClickAction2<Mobile>,
        StateListenerRegistry {
    static {
        PaladinFacade.recordId(4144792884297670881L);
    }

    public PassportEditText mobileEditText;
    public TextView countryCodeView;
    public PhoneController countryController;
    /**
     * Replaced on each setMobile call with a watcher from the new controller; while null, the
     * relay skips it.
     */
    public TextWatcher controllerTextWatcher;
    public View.OnClickListener countryCodeClickListener;
    public TextWatcher mobileInputTextWatcher;
    public CountryCodeChooseListener countryCodeChooseListener;


    public PassportMobileInputViewV2(Context context) {
        this(context, null, 0);
    }

    public PassportMobileInputViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportMobileInputViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setDeleteButtonSize(PassportClearTextView deleteBtn) {
        // Sets the clear button to 23dp square only when the reported display type is 1; in every
        // other case the inflated size stays.
        if (YodaSafeUtils.getAppDisplayType() == 1) {
            ViewGroup.LayoutParams layoutParams = deleteBtn.getLayoutParams();
            layoutParams.width = Utils.dp2px(getContext(), 23f);
            layoutParams.height = Utils.dp2px(getContext(), 23f);
            deleteBtn.setLayoutParams(layoutParams);
        }
    }

    // Forwards edits to the country controller's watcher and to the external watcher.
    public TextWatcher internalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // In each of the three callbacks the controller watcher runs before the outside
            // watcher; either one is skipped while null.
            if (controllerTextWatcher != null) {
                controllerTextWatcher.beforeTextChanged(s, start, count, after);
            }

            if (mobileInputTextWatcher != null) {
                mobileInputTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (controllerTextWatcher != null) {
                controllerTextWatcher.onTextChanged(s, start, before, count);
            }

            if (mobileInputTextWatcher != null) {
                mobileInputTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (controllerTextWatcher != null) {
                controllerTextWatcher.afterTextChanged(s);
            }

            if (mobileInputTextWatcher != null) {
                mobileInputTextWatcher.afterTextChanged(s);
            }
        }
    };

    /**
     * Called from the three-argument constructor, which the other two delegate to, so the child
     * views exist before any setter runs. internalTextWatcher is attached here once, so later
     * watcher changes only swap fields and never add listeners.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(PaladinFacade.recordResult(R.layout.passport_input_mobile_v2), this, true);
        mobileEditText = root.findViewById(R.id.passport_mobile_phone);
        countryCodeView = root.findViewById(R.id.passport_country_code);
        countryCodeView.setTextColor(getResources().getColor(R.color.textColorPrimary));
        countryCodeView.setCompoundDrawablePadding(Utils.dp2px(context, 12));
        PassportClearTextView deleteBtn = root.findViewById(R.id.passport_mobile_delete);
        // Binds the clear button to the number field it clears.
        deleteBtn.setControlerView(mobileEditText);
        deleteBtn.setClearTextBtnContent(Utils
                .getString(getContext(), R.string.passport_accessibility_clear_textview_clear_phone_no));
        setDeleteButtonSize(deleteBtn);
        Utils.setHint(mobileEditText,
                context.getString(R.string.passport_please_enter_phone), 16);
        mobileEditText.addTextChangedListener(internalTextWatcher);
        countryCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before either listener hears of the click, and the choose
                // listener is called before the plain click listener.
                Utils.hideKeyboard(getContext(), mobileEditText);
                if (countryCodeChooseListener != null) {
                    countryCodeChooseListener.onCountryCodeClick(v);
                }

                if (countryCodeClickListener != null) {
                    countryCodeClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Shows the country code and the number formatted for that country; an empty code means 86.
     */
    public void setMobile(String contryCode, String mobileNo) {

        // A null or empty code is treated as 86 for both the label and the controller lookup.
        if (TextUtils.isEmpty(contryCode)) {
            contryCode = String.valueOf(86);
        }
        // Returning here leaves the previous controller and watcher in place.
        if (getContext() == null) {
            return;
        }

        Resources resources = getContext().getResources();
        if (resources == null) {
            return;
        }
        countryCodeView.setText(resources.getString(R.string.passport_plus_sign, formatCountryCode(contryCode)));

        // Parses the raw argument rather than the formatted label text.
        int code = parseCountryCode(contryCode);
        countryController = PassportServices.getInstance().getPhoneController(code);
        // The new watcher is stored before setText, so the text set on the next line already
        // passes through the new controller's watcher by way of internalTextWatcher.
        controllerTextWatcher = countryController.createTextWatcher(mobileEditText);
        mobileEditText.setText(countryController.formatPhone(mobileNo));
        mobileEditText.requestFocus();
        // Puts the caret after the formatted number.
        mobileEditText.setSelection(mobileEditText.length());
        // The field counts as enabled only once its digits, spaces excluded, reach the
        // controller's minimum length.
        mobileEditText.setEnableControler(editable -> {
            return isPhoneLengthValid(editable);
        });
    }

    public void setEditTextInfo(String inputType, String imeOption, String text) {
        if(mobileEditText != null){
            mobileEditText.setEditTextInfo(inputType, imeOption, text);
        }
    }

    public void requestInputFocus() {
        mobileEditText.requestFocus();
        Utils.showKeyboard(getContext(), mobileEditText);
    }

    /**
     * Passes 86 to NumberUtils as the fallback value.
     */
    public final int parseCountryCode(String code) {
        return NumberUtils.parseInt(code, 86);
    }

    public final String formatCountryCode(String code) {
        // Covers null, empty and whitespace-only input; for example, " +852 " loses its plus sign
        // and is trimmed to "852".
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            return String.valueOf(86);
        }
        return code.replace("+", "").trim();
    }

    public final boolean isPhoneLengthValid(Editable editable) {
        // Spaces added by formatting are not counted; for example, "12 345" counts as 5 and is
        // valid only if the minimum length is 5 or less.
        int len = editable.toString().replace(" ", "").length();
        if (countryController.getMinLength() > len) {
            return false;
        }
        return true;
    }

    public String getCountryCode() {
        // Read back from the label text rather than stored, so it reflects whatever setMobile last
        // displayed.
        return formatCountryCode(countryCodeView.getText().toString());
    }

    public String getPhoneNumber() {
        // Strips spaces the same way the length check does.
        return mobileEditText.getText().toString().replace(" ", "");
    }

    @Override
    public void addListener(StateListener listener) {
        // State listeners are attached to the number field, not to this layout.
        mobileEditText.addListener(listener);
    }

    public void setContryCodeClickListener(OnClickListener countryCodeClickListener) {
        this.countryCodeClickListener = countryCodeClickListener;
    }

    @Override
    public Mobile getParam() {
        Mobile result = new Mobile();
        result.countryCode = getCountryCode();
        result.number = getPhoneNumber();
        return result;
    }

    public void setEditTextSize(int size) {
        if (mobileEditText != null) {
            mobileEditText.setTextSize(size);
        }
    }

    public void setHintTextSize(int size) {
        // Rebuilds the hint with the same text at the new size.
        if (getContext() != null) {
            Utils.setHint(mobileEditText,
                    getContext().getString(R.string.passport_please_enter_phone),
                    size);
        }
    }

    public void setHintTextColor(int color) {
        if (mobileEditText != null) {
            mobileEditText.setHintTextColor(color);
        }
    }

    public void setLeftTextColor(int color) {
        if (countryCodeView != null) {
            countryCodeView.setTextColor(color);
        }
    }

    public void setLeftTextSize(float size) {
        if (countryCodeView != null) {
            countryCodeView.setTextSize(size);
        }
    }

    /**
     * Empty implementations of the first two callbacks; only afterTextChanged is left for
     * subclasses to write.
     */
    public abstract static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    public void setCountryCodeChooseListener(CountryCodeChooseListener countryCodeChooseListener) {
        this.countryCodeChooseListener = countryCodeChooseListener;
    }

    /**
     * Called when the country code is tapped, after the keyboard is hidden and before
     * countryCodeClickListener.
     */
    public interface CountryCodeChooseListener {
        void onCountryCodeClick(View view);
    }

    /**
     * The relay reads this field on every edit, so a new watcher takes effect at once, and null
     * turns it off.
     */
    public void setMobileInputTextWatcher(TextWatcher watcherInput) {
        this.mobileInputTextWatcher = watcherInput;
    }
}
