/*
 * Lays out a row of digit boxes, codeCount of them (4 unless the acv_code_count attribute sets
 * another number), spaced evenly across the view's width, and reports the joined digits once the
 * last box holds one. initViews builds the boxes, and addItemViews wires each one through
 * bindItem, adds them as children and registers a layout listener that focuses the first box and
 * raises the soft keyboard. Typing moves focus forward, delete moves it back, and a six-character
 * paste is spread across the boxes. The group takes every tap itself and turns it into focus on
 * the first empty box.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

import java.util.ArrayList;

/**
 * Most methods first ask PatchProxy.isSupport; when it returns true the call goes to
 * accessDispatch, and in most of them the code below is skipped.
 */
public class EmailAuthCodeView extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of boxes. The constructor sets 4, then initViews replaces it with acv_code_count.
     * onLayout divides by codeCount - 1, and the completion check reads box codeCount - 1.
     */
    public int codeCount;
    //验证码输入框
    public ArrayList<EditText> editTexts;
    //数字输入回调
    public CodeInputListener codeListener;
    /**
     * Box size in pixels, from 40 and 60 passed through LogUtils2.dpToPx; onLayout places every
     * child at exactly this size.
     */
    public int itemWidth;
    public int itemHeight;


    //是否已经请求焦点。 为了防止多次InputMethodManager.showSoftInput唤起键盘
    public boolean focusRequested;

    static {
        PaladinFacade.recordId(-115787075886535190L);
    }

    /**
     * 数字输入的回调接口
     */
    public interface CodeInputListener {
        /**
         * Receives the joined text of all boxes each time a box changes while the last box is
         * non-empty.
         */
        void onCodeInput(String code);
    }

    public EmailAuthCodeView(Context context) {
        this(context, null);
        Object[] os = {context};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 64814)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 64814);
        }
    }

    public EmailAuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] os = {context, attrs};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 730243)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 730243);
            return;
        }
        codeCount = 4;
        itemWidth = 0;
        itemHeight = 0;
        focusRequested = false;
        initViews(context, attrs);
    }

    /**
     * Attaches a key listener and a text watcher to box index; both capture index, so each box
     * finds its neighbours by position in editTexts.
     */
    public final void bindItem(final int index) {
        Object[] os = {new Integer(index)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5443063)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5443063);
            return;
        }
        try {
            final EditText editText = editTexts.get(index);
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        //监听软键盘删除事件
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            // 当前框有内容则清空，否则清空并聚焦前一个框
                            if (!TextUtils.isEmpty(editTexts.get(index).getText().toString())) {
                                editTexts.get(index).setText("");
                            } else if (index > 0) {
                                editTexts.get(index - 1).setText("");
                                editTexts.get(index - 1).requestFocus();
                            }
                        }
                    } catch (Exception ignore) {

                    }
                    // Returning false lets the EditText also handle the delete key after the boxes
                    // have been adjusted here.
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            String input = s.toString();
                            // Exactly six characters is handled as a pasted code: box i gets
                            // character i, and each setText re-enters that box's own watcher with
                            // one character, which moves focus on and, at the last box, fires the
                            // callback. Only box 0 has no one-character filter, so only a paste
                            // into box 0 can reach this branch.
                            if (s.length() == 6) {
                                for (int i = 0; i < editTexts.size(); i++) {
                                    editTexts.get(i).setText(input.substring(i, i + 1));
                                }
                            } else {
                                // Keeps only the first character; the setText call runs this
                                // watcher again with that single character before control returns
                                // here.
                                if (s.length() > 1) {
                                    input = s.toString().substring(0, 1);
                                    editText.setText(input);
                                }
                                // Focus moves on after every non-empty change, except in the last
                                // box.
                                if (index < editTexts.size() - 1) {
                                    editTexts.get(index + 1).requestFocus();
                                }
                                // Completion is judged by the last box alone: with '1', '2', '3'
                                // already entered, typing '4' in box 3 builds "1234" and calls the
                                // listener. The check runs on a change in any box, so editing an
                                // earlier box while the last is filled reports the code again.
                                if (!TextUtils.isEmpty(editTexts.get(codeCount - 1).getText())) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        stringBuilder.append(editTexts.get(i).getText().toString());
                                    }
                                    if (codeListener != null) {
                                        codeListener.onCodeInput(stringBuilder.toString());
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Errors from the steps above are logged and then swallowed, so the
                        // watcher never throws.
                        LogUtils2.logThrowable(throwable);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Joins the box texts in order; empty boxes add nothing, so with two digits entered the result
     * is two characters long.
     */
    public String getAuthCode() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11335335)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11335335);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < editTexts.size(); i++) {
            stringBuilder.append(editTexts.get(i).getText().toString());
        }
        return stringBuilder.toString();
    }

    /**
     * Empties every box, and the watchers ignore empty text, so no focus moves or callbacks
     * follow. It then focuses box 0 and asks for the keyboard with no flags.
     */
    public void clearCode() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5095598)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5095598);
            return;
        }
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText("");
        }
        editTexts.get(0).requestFocus();
        showKeyboard(editTexts.get(0), 0);
    }

    /**
     * Reads the count, builds number-input boxes of fixed size, recycles the TypedArray once the
     * count is read, and ends by calling addItemViews, which needs editTexts filled.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        Object[] os = {context, attrs};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9158519)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9158519);
            return;
        }
        itemWidth = (int) LogUtils2.dpToPx(40, getResources().getDisplayMetrics());
        itemHeight = (int) LogUtils2.dpToPx(60, getResources().getDisplayMetrics());
        int[] codeCountAttr = new int[]{R.attr.acv_code_count};
        TypedArray typedArray = context.obtainStyledAttributes(attrs, codeCountAttr);
        codeCount = typedArray.getInt(0, 4);
        editTexts = new ArrayList<>();
        for (int i = 0; i < codeCount; i++) {
            //动态创建EditText
            EditText et = new BackspaceEditText(context);
            et.setGravity(Gravity.CENTER);
            et.setTextSize(27f);
            et.setMaxLines(1);
            et.setTextColor(Color.parseColor("#333333"));
            et.setBackgroundResource(PaladinFacade.recordResult(R.drawable.auth_code_edit_bg));
            et.setInputType(InputType.TYPE_CLASS_NUMBER);

            // Boxes after the first are capped at one character; the first stays open so that a
            // pasted code arrives whole and onTextChanged can split it.
            if (i > 0) {
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(1)};
                et.setFilters(inputFilters);
            }
            et.setWidth(itemWidth);
            et.setHeight(itemHeight);
            editTexts.add(et);
        }
        typedArray.recycle();
        addItemViews();
    }

    /**
     * Children are added in editTexts order, which onLayout relies on to place the boxes left to
     * right.
     */
    public final void addItemViews() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2292632)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2292632);
            return;
        }
        for (int i = 0; i < editTexts.size(); i++) {
            bindItem(i);
            addView(editTexts.get(i));
        }

        // 布局完成后让第一个输入框获取焦点并唤起键盘，成功一次后不再重复调用
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The global layout callback runs on every layout pass. It retries until
                // showSoftInput reports success, and after that the flag stops further attempts.
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                if (!focusRequested) {
                    focusRequested = showKeyboard(editTexts.get(0), 1);
                }
            }
        });
    }

    /**
     * Focuses box 0 and asks for the keyboard right away, without waiting for layout and without
     * checking focusRequested.
     */
    public void focusFirstItem() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15648849)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15648849);
            return;
        }
        showKeyboard(editTexts.get(0), 0);
    }

    /**
     * Focuses et before the keyboard request and returns whether InputMethodManager.showSoftInput
     * accepted it.
     */
    public final boolean showKeyboard(EditText et, int flag) {
        Object[] os = {et, new Integer(flag)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10411128)) {
            return (boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10411128);
        }
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(et, flag);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] os = {new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14840718)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14840718);
            return;
        }
        int width = 0;
        // The spare width is split into codeCount - 1 equal gaps. A measured width of 600,
        // itemWidth 120 and 4 boxes give (600 - 480) / 3 = 40, so the boxes start at 0, 160, 320
        // and 480, and the last one ends at the right edge.
        int between = (getMeasuredWidth() - (itemWidth * codeCount)) / (codeCount - 1);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // 各输入框按相同间距横向排列
            v.layout(width, 0, width + itemWidth, itemHeight);
            width += (between + itemWidth);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] os = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 891888)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 891888);
            return;
        }
        // Children are measured first, then super.onMeasure sets this view's own size from the
        // incoming specs; onLayout then uses itemWidth and itemHeight, not the children's measured
        // sizes.
        for (int i = 0; i < editTexts.size(); i++) {
            measureChild(getChildAt(i), getMeasuredWidth(), getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so the boxes never get taps directly; onTouchEvent chooses focus
        // instead.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] os = {event};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5164903)) {
            return (boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5164903);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Scans the boxes in order and focuses the first empty one. Each filled box passed
                // on the way points focus at the last box, so when all are filled the last box
                // ends up focused. With '1', '2', '', '' the scan stops at box 2.
                for (int i = 0; i < editTexts.size(); i++) {
                    EditText et = editTexts.get(i);
                    if (TextUtils.isEmpty(et.getText().toString())) {
                        showKeyboard(et, 0);
                        return true;
                    } else {
                        showKeyboard(editTexts.get(codeCount - 1), 0);
                    }
                }
                break;
        }
        return true;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Object[] os = {new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12951248)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12951248);
        } else {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Replaces any earlier listener; with null, no callbacks happen, because the watcher checks
     * for it.
     */
    public void setOnCodeInputDown(CodeInputListener listener) {
        this.codeListener = listener;
    }
}
