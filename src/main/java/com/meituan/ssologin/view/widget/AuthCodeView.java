/*
 * Lays out a row of numeric boxes for entering a verification code and reports the joined digits
 * once the last box is filled. Construction reads the box count from a styled attribute, builds
 * the boxes, wires each box's key and text listeners, and adds the boxes as children. A global
 * layout listener then focuses the first box and opens the soft keyboard. Typing moves focus to
 * the next box, delete clears the current or previous box, and a pasted six-character string is
 * spread across the boxes. The view intercepts every touch, so a tap anywhere focuses the first
 * empty box.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.ssologin.utils.LogUtils2;

import java.util.ArrayList;

public class AuthCodeView extends ViewGroup {
    static {
        PaladinFacade.recordId(-9103443019207340488L);
    }

    public ArrayList<EditText> editTexts;
    /**
     * Number of boxes, read from the acv_code_count attribute in initViews, with 6 as the default.
     */
    public int codeCount = 6;
    /**
     * Box size in pixels, converted from 40 by 60 dp; onLayout places the boxes using these
     * values.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;
    /**
     * Set once showSoftInput accepts the request, so the layout listener stops opening the
     * keyboard on later layout passes.
     */
    public boolean softInputShown = false;
    public OnCodeInputListener listener;

    public AuthCodeView(Context context) {
        this(context, null);
    }

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public final void initViews(final Context context, AttributeSet attrs) {
        itemWidth = (int) LogUtils2.dpToPx(40, getResources().getDisplayMetrics());
        itemHeight = (int) LogUtils2.dpToPx(60, getResources().getDisplayMetrics());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.acv_code_count});
        codeCount = typedArray.getInt(0, 6);
        editTexts = new ArrayList<EditText>();
        for (int i = 0; i < codeCount; i++) {
            EditText editText = new BackspaceEditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(27);
            editText.setMaxLines(1);
            editText.setTextColor(Color.parseColor("#333333"));
            editText.setBackgroundResource(PaladinFacade.recordResult(R.drawable.auth_code_edit_bg));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Box 0 has no length filter, so a pasted code can arrive there whole and be split up
            // by its text watcher. Every other box accepts one character.
            if (i > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            }
            editText.setWidth(itemWidth);
            editText.setHeight(itemHeight);
            editTexts.add(editText);
        }
        typedArray.recycle();
        addEditTexts();
    }

    public final void addEditTexts() {
        for (int i = 0; i < editTexts.size(); i++) {
            bindListeners(i);
            addView(editTexts.get(i));
        }
        // Fires on every layout pass, and keeps asking for the keyboard until the input method
        // reports that it was shown.
        getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (!softInputShown) {
                    softInputShown = showKeyboard(editTexts.get(0), 1);
                }
            }
        });
    }

    /**
     * Focuses the box first so that the keyboard request targets it. Returns the input method's
     * answer, which callers may ignore.
     */
    public final boolean showKeyboard(EditText view, int flags) {
        view.requestFocus();
        return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, flags);
    }

    //让第一个EditText获取焦点并弹出软键盘
    public void requestInitialFocus() {
        showKeyboard(editTexts.get(0), 0);
    }

    public final void bindListeners(final int position) {
        try {
            final EditText editText = editTexts.get(position);
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Delete on a filled box clears that box. Delete on an empty box
                            // clears the previous box and moves focus back to it, so repeated
                            // presses walk leftward.
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                if (!TextUtils.isEmpty(editTexts.get(position).getText().toString())) {
                                    editTexts.get(position).setText("");
                                } else if (position > 0) {
                                    editTexts.get(position - 1).setText("");
                                    editTexts.get(position - 1).requestFocus();
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    // Returning false lets the box still apply its own handling of the key.
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            String text = s.toString();
                            // 粘贴完整的6位验证码时，逐位填入各输入框
                            if (s.length() == 6) {
                                for (int i = 0; i < editTexts.size(); i++) {
                                    editTexts.get(i).setText(text.substring(i, i + 1));
                                }
                                return;
                            }
                            // Extra characters are cut to the first one. That setText re-enters
                            // this watcher with a single character.
                            if (text.length() > 1) {
                                editText.setText(text.substring(0, 1));
                            }
                            if (position < editTexts.size() - 1) {
                                editTexts.get(position + 1).requestFocus();
                            }
                            // Reporting depends only on the last box being non-empty. The earlier
                            // boxes are concatenated as they stand, so the reported code can be
                            // shorter than codeCount.
                            if (!TextUtils.isEmpty(editTexts.get(codeCount - 1).getText())) {
                                StringBuilder code = new StringBuilder();
                                for (int i = 0; i < editTexts.size(); i++) {
                                    code.append(editTexts.get(i).getText().toString());
                                }
                                if (listener != null) {
                                    listener.onCodeInput(code.toString());
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils2.logThrowable(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        } catch (Exception ignore) {

        }
    }

    /**
     * Concatenates the box texts in order. Empty boxes add nothing, so the result can be shorter
     * than the box count.
     */
    public String getAuthCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < editTexts.size(); i++) {
            code.append(editTexts.get(i).getText().toString());
        }
        return code.toString();
    }

    public void clear() {
        // Emptying a box re-enters its watcher with empty text, which does nothing, so clearing
        // neither moves focus nor notifies the listener.
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText("");
        }
        editTexts.get(0).requestFocus();
        showKeyboard(editTexts.get(0), 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int len = codeCount;
        // For example, a width of 1080 px and six boxes of 120 px give (1080 - 720) / 5 = 72. Box
        // i starts at 192 * i, so the last box ends at 1080.
        int margin = (getMeasuredWidth() - itemWidth * len) / 5;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int left = (itemWidth + margin) * i;
            int right = left + itemWidth;
            view.layout(left, 0, right, itemHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int len = editTexts.size();
        for (int i = 0; i < len; i++) {
            View child = getChildAt(i);
            measureChild(child, getMeasuredWidth(), getMeasuredHeight());
        }
        // Children are measured before the superclass sets this view's own size from the incoming
        // specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < editTexts.size(); i++) {
                EditText view = editTexts.get(i);
                // Focuses the first empty box and opens the keyboard there. If every box is
                // filled, the last call leaves focus on the last box.
                if (TextUtils.isEmpty(view.getText().toString())) {
                    showKeyboard(view, 0);
                    return true;
                }
                showKeyboard(editTexts.get(codeCount - 1), 0);
            }
        }
        // Returns true so the view consumes every touch.
        return true;
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the boxes and handled by onTouchEvent, so a tap never focuses
        // a box directly.
        return true;
    }

    /**
     * The listener gets the joined code each time a text change leaves the last box non-empty.
     */
    public void setOnCodeInputDown(OnCodeInputListener listener) {
        this.listener = listener;
    }

    public interface OnCodeInputListener {
        void onCodeInput(String code);
    }
}
