/*
 * Builds a login input row as a horizontal LinearLayout: an optional "+code" country-code label
 * with a thin divider, a single-line EditText that fills the remaining width, and eye and
 * quick-clear icons. XML attributes are read once in the constructor and decide the input type,
 * IME action, length limit and which icons may appear. Focus changes on the inner EditText are
 * fanned out to a listener list. The first entry, registered by the widget itself, recolors the
 * bottom line and shows or hides the icons. onDraw paints that bottom line with linePaint, so its
 * color tracks focus.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.ssologin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginEditText extends LinearLayout {

    public EditText editText;

    public ImageView eyeIcon;
    public ImageView clearIcon;
    public TextView countryCodeView;
    public Paint linePaint;

    public String countryCode;
    public String text;
    public String hint;
    public int imeOptions;//点击键盘回车按钮的样式
    public int inputType;// 0 "email" ,1 "phone" , 2 "password"
    public boolean haveEye;// 是否现实眼睛图标
    public boolean haveQuickClear;// 是否显示快速清除输入框按钮

    public boolean focusable;
    public boolean focusChanged;
    public int maxLength;


    public OnCountryCodeClickListener countryCodeClickListener;
    /**
     * Becomes true once the input method accepts a show request; after that the layout listener
     * from focusAndShowKeyboard stops asking.
     */
    public boolean softInputShown = false;
    /**
     * Initialized at declaration, so it already exists when the constructor calls initAttributes,
     * which registers the widget's own focus listener as the first entry.
     */
    public List<View.OnFocusChangeListener> focusListeners = new ArrayList<>();

    public LoginEditText(Context context) {
        this(context, null);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaint();
    }

    /**
     * 获取editText中的内容
     */
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }

    public void setInputEnabled(boolean enabled) {
        //设置是否可用
        editText.setEnabled(enabled);
        if (!enabled) {
            //清除焦点
            editText.clearFocus();
            // Clearing haveQuickClear keeps the clear icon hidden on later focus gains; enabling
            // the field again does not set it back.
            haveQuickClear = false;
            eyeIcon.setVisibility(GONE);
            clearIcon.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * xml中设置组件时的属性读入
     */
    public final void initAttributes(final Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        // Each index passed to the TypedArray getters below is the position in this array: 0
        // country code, 1 focusable, 2 eye, 3 quick clear, 4 hint, 5 IME option, 6 input type, 7
        // length, 8 text.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.login_country_code,
                R.attr.login_edit_focusable,
                R.attr.login_edit_have_eye,
                R.attr.login_edit_have_quick_clear,
                R.attr.login_edit_hint,
                R.attr.login_edit_imeOptions,
                R.attr.login_edit_input_type,
                R.attr.login_edit_length,
                R.attr.login_edit_text
        });


        haveEye = array.getBoolean(2, false);
        haveQuickClear = array.getBoolean(3, false);
        haveEye = array.getBoolean(2, false);
        haveQuickClear = array.getBoolean(3, false);
        text = array.getString(8);
        hint = array.getString(4);
        countryCode = array.getString(0);
        imeOptions = array.getInt(5, 0);
        inputType = array.getInt(6, 0);
        focusable = array.getBoolean(1, false);
        // The default 0 means no length limit; createEditText installs a LengthFilter only when
        // this is positive.
        maxLength = array.getInt(7, 0);
        array.recycle();


        // The fields above must be read before these calls, because the creators use countryCode,
        // hint, text, inputType, focusable and maxLength.
        createCountryCodeView(context);
        createEditText(context);
        createEyeIcon(context);
        createClearIcon(context);


        // 保留已设置的长度限制
        InputFilter[] oldFilters = editText.getFilters();
        // Copy with one extra slot so the LengthFilter from createEditText, if any, stays in
        // place; e.g. with maxLength 11 the result is [LengthFilter(11), NoSpaceFilter].
        InputFilter[] filters = Arrays.copyOf(oldFilters, oldFilters.length + 1);
        filters[oldFilters.length] = new NoSpaceFilter();
        editText.setFilters(filters);
        // Registered before any outside listener, so the styling runs first on every focus change.
        addOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    linePaint.setColor(getResources().getColor(R.color.dx_sso_colorAccent));
                    // Icons appear only while focused, and only when their XML flag (or
                    // haveQuickClear after setInputEnabled) allows them.
                    eyeIcon.setVisibility(haveEye ? VISIBLE : GONE);
                    clearIcon.setVisibility(haveQuickClear ? VISIBLE : GONE);
                    invalidate();
                }
                else {
                    eyeIcon.setVisibility(GONE);
                    clearIcon.setVisibility(GONE);
                    linePaint.setColor(getResources().getColor(R.color.line_color));
                    invalidate();
                }
            }
        });
        // Replaces any single listener on the EditText with a dispatcher over focusListeners;
        // setting a listener directly on getEditText() would drop this dispatch, so callers should
        // use addOnFocusChangeListener.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListeners != null) {
                    for (OnFocusChangeListener listener : focusListeners) {
                        listener.onFocusChange(v, hasFocus);
                    }
                }
            }
        });
        if (inputType == 2) {
            // Returning false from onCreateActionMode stops the text-selection action mode from
            // starting, so no copy, cut or paste menu appears on the password field.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
        // Must come last, because it attaches the views created above.
        addChildViews(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float startX = 0;
        float stopX = getMeasuredWidth();
        float stopY = getMeasuredHeight();
        float lineHeight = LogUtils2.dp2px(getContext(), 0.5f);
        // The line runs from the left edge, half a dp above the bottom, to the bottom-right
        // corner; the paint keeps its default hairline stroke width.
        canvas.drawLine(startX, getMeasuredHeight() - lineHeight, stopX, stopY, linePaint);
        super.onDraw(canvas);
    }


    /**
     * 初始化快速清除按钮
     */
    public final void createClearIcon(final Context context) {
        clearIcon = new ImageView(context);
        // Sets the gravity of this container rather than of the icon, so all children center
        // vertically.
        setGravity(Gravity.CENTER_VERTICAL);
        clearIcon.setImageResource(R.drawable.ic_input_quick_clear);
        clearIcon.setVisibility(GONE);
        int px8 = LogUtils2.dp2px(context, 8);
        clearIcon.setPadding(px8, px8, px8, px8);
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text and then requesting the keyboard lets the user keep typing in
                // the same field.
                getEditText().setText("");
                LogUtils2.showSoftInput(context, getEditText(), 0);
            }
        });

    }

    /**
     * 设置前置国家区号的控价
     */
    public final void createCountryCodeView(final Context context) {
        countryCodeView = new TextView(context);
        int px = LogUtils2.dp2px(context, 13);
        countryCodeView.setPadding(px, 0, px, 0);
        countryCodeView.setGravity(Gravity.CENTER_VERTICAL);
        // The label text is set even when countryCode is empty; addChildViews attaches the label
        // only when countryCode is non-empty.
        countryCodeView.setText("+" + countryCode);
        countryCodeView.setTextColor(getResources().getColor(R.color.color_666666));
        countryCodeView.setTextSize(20);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_country_code_arrow);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without explicit bounds, so the drawable's
            // minimum size is applied first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countryCodeView.setCompoundDrawables(null, null, drawable, null);
            countryCodeView.setCompoundDrawablePadding(LogUtils2.dp2px(context, 2));
        }
        countryCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryCodeClickListener != null) {
                    countryCodeClickListener.onCountryCodeClick();
                }
            }
        });
    }

    /**
     * 初始化编辑框
     */
    public final void createEditText(Context context) {
        editText = new EditText(context);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setHint(hint);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        editText.setHintTextColor(Color.parseColor("#3D000000"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        editText.setMaxLines(1);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setBackground(null);
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS is combined with TYPE_CLASS_TEXT here.
        if (inputType == 0) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if (inputType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else if (inputType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        editText.setFocusable(focusable);
        // Attribute value 1 maps to Done; 0 and every other value map to Next.
        if (imeOptions == 0) {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        else if (imeOptions == 1) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        // This replaces the EditText's filter array; initAttributes then appends NoSpaceFilter
        // after it.
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filters);
        }
    }


    /**
     * 初始化眼睛图标
     */
    public final void createEyeIcon(final Context context) {
        eyeIcon = new ImageView(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // Starts in the closed-eye state to match a password field; it stays GONE until the field
        // gains focus with haveEye set.
        eyeIcon.setImageResource(R.drawable.ic_eye_close);
        int px8 = LogUtils2.dp2px(context, 8);
        eyeIcon.setPadding(px8, px8, px8, px8);
        eyeIcon.setVisibility(GONE);
        eyeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared against the exact flag combination used for inputType 2, so any other
                // type, including the phone or email types, is switched to password on click.
                if (getEditText().getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeIcon.setImageResource(R.drawable.ic_eye_close);
                }
                else {
                    getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                    eyeIcon.setImageResource(R.drawable.ic_eye_open);
                }
                // Puts the cursor after the last character once the input type has changed.
                editText.setSelection(getEditText().getText().length());
            }
        });
    }

    /**
     * 初始化画笔
     */
    public final void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // The same unfocused color the focus listener restores when focus is lost.
        linePaint.setColor(getResources().getColor(R.color.line_color));
        linePaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * 设置国家区号，供外部调用
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        // Updates the label text, but the label is part of the layout only if a country code came
        // from XML at construction.
        countryCodeView.setText("+" + countryCode);
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 设置输入框的内容，供外部调用
     */
    public void setText(String text) {
        // The cached field is updated even when editText is absent; otherwise the cursor is moved
        // to the end after the text is set.
        this.text = text;
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 供外部调用的获取editText
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 添加焦点变化监听
     */
    public void addOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusListeners.add(focusChangeListener);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
    /**
     * 用于手动显示键盘
     */
    public void focusAndShowKeyboard() {
        // 每次布局后尝试弹出软键盘，直到弹出成功
        editText.requestFocus();
        // A new listener is added on each call and runs after every global layout; once
        // showSoftInput2 returns true, softInputShown turns later runs into no-ops.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (!softInputShown) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    softInputShown = showSoftInput2(editText, 1);
                }
            }
        });
    }

    public final boolean showSoftInput2(EditText editText, int flags) {

        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns whether the input method manager accepted the show request, which drives
        // softInputShown.
        return inputMethodManager.showSoftInput(editText, flags);

    }

    public void setOnCountryCodeClickListener(OnCountryCodeClickListener countryCodeClickListener) {
        this.countryCodeClickListener = countryCodeClickListener;
    }

    /**
     * 添加xml构建的组件
     */
    public final void addChildViews(Context context) {
        // The country-code label and its 0.5dp divider are added only when a code came from XML,
        // so rows without a code start directly with the text field.
        if (!TextUtils.isEmpty(countryCode)) {
            LayoutParams countryCodeViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            addView(countryCodeView, countryCodeViewParams);

            View line = new View(context);
            line.setBackgroundColor(getResources().getColor(R.color.line_color));
            MarginLayoutParams parm = new MarginLayoutParams(LogUtils2.dp2px(context, 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            parm.rightMargin = LogUtils2.dp2px(context, 8);
            parm.topMargin = LogUtils2.dp2px(context, 10);
            parm.bottomMargin = LogUtils2.dp2px(context, 10);
            addView(line, parm);
        }

        LayoutParams editTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // Weight 1 lets the EditText take all width left over after the label and the icons.
        editTextParams.weight = 1.0f;
        addView(editText, editTextParams);

        LayoutParams eyeIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(eyeIcon, eyeIconParams);

        LayoutParams clearIconParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(clearIcon, clearIconParam);
    }

    public interface OnCountryCodeClickListener {
        void onCountryCodeClick();
    }

    public void setOnFocusChange(boolean focused) {
        focusChanged = focused;
    }

    /**
     * 过滤输入的空格
     */
    public class NoSpaceFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int
                dstart, int dend) {
            // Only a source exactly equal to one space is dropped, by returning an empty string;
            // returning null keeps any other input, so text such as "a b" entered in one piece
            // passes through.
            if (" ".equals(source)) {
                return "";
            }
            return null;
        }
    }

}
