/*
 * Builds a labeled form field around an EditText, with a clear button, an error line, a divider
 * and optional left and right slots. The three-argument constructor calls initAttributes, which
 * reads styled attributes, inflates one of two layouts, looks up the child views and then calls
 * setupListeners. The text watcher toggles the clear button and bold typeface. When inputStyle is
 * 0, it also rewrites the text with PhoneStringUtils.formatPhoneNumber and uses suppressFormat to
 * skip the nested pass its own setText causes. onWindowFocusChanged builds a transparent overlay
 * that the focus listener adds to the root view on focus and removes on blur, so a touch outside
 * the input clears focus.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.extra.KeyboardUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerFormEditText extends FrameLayout {
    /**
     * Static, so it is shared by every instance. Whenever PatchProxy.isSupport accepts it for a
     * method's id, PatchProxy.accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The inner EditText. Text, hint, focus and key-listener calls on this wrapper are forwarded
     * to it.
     */
    public EditText inputView;
    public TextView labelView;
    /**
     * Made visible when the input is focused and holds text, and hidden when the text empties or
     * focus leaves. Clicking it empties the input.
     */
    public View clearView;
    public TextView errorView;
    /**
     * Its selected state is true only while the input has focus. Its visibility comes from
     * ep_lineVisible or setLineVisible.
     */
    public TextView dividerLine;
    public EditFocusChangeListener focusChangeListener;
    public TextChangeListener textChangeListener;
    public StatisticsListener statisticsListener;
    /**
     * Taken from getRootView each time the window gains focus. overlayView is added to it and
     * removed from it as the input gains and loses focus.
     */
    public ViewGroup rootView;
    /**
     * Stays null until the first window focus gain creates it. Until then the focus listener skips
     * the overlay steps.
     */
    public View overlayView;
    /**
     * Starts hidden unless the layout shows it. addLeftView reveals it, and it is null if the
     * inflated layout has no such id.
     */
    public FrameLayout leftAddLayout;
    public FrameLayout rightAddLayout;

    /**
     * Read from ep_editFocus. When false, the wrapper becomes focusable at inflate time. When
     * true, it becomes focusable only once the input gains focus.
     */
    public boolean editFocus;
    /**
     * When true, the input uses the bold face while it holds text and the default face when it is
     * empty.
     */
    public boolean boldText;
    /**
     * A value of 0 turns on phone number formatting and caret placement in the text watcher. Any
     * other value, including the -1 default, leaves the text as typed.
     */
    public int inputStyle;
    public String labelText;
    /**
     * 控制格式化是否触发循环调用onTextChanged
     */
    public boolean suppressFormat;
    /**
     * A value of 0 selects the horizontal layout. Any other value, including -1 when
     * ep_orientation is unset, selects the default layout.
     */
    public int orientation;

    static {
        PaladinFacade.recordId(1040086199001957492L);
    }

    public CustomerFormEditText(Context context) {
        this(context, null);
        // The chained constructor has already done all setup by this point, so a dispatch here
        // runs after that setup instead of replacing it.
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11128005)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11128005);
        }
    }

    public CustomerFormEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14932568)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14932568);
        }
    }

    public CustomerFormEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11545685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11545685);
            return;
        }
        // Both are -1 until the attributes are read. initAttributes reads ep_inputStyle and
        // ep_orientation into them.
        this.inputStyle = -1;
        this.orientation = -1;
        initAttributes(context, attributeSet);
    }

    /**
     * Appends the view to the left slot and makes the slot visible, or does nothing if the slot
     * was not found. Repeated calls add more children to the same FrameLayout, where they overlap.
     */
    public void addLeftView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1550529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1550529);
            return;
        }
        if (this.leftAddLayout == null) {
            return;
        }
        this.leftAddLayout.setVisibility(View.VISIBLE);
        this.leftAddLayout.addView(view);
    }

    /**
     * Mirrors addLeftView for the right slot.
     */
    public void addRightView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15949789)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15949789);
            return;
        }
        if (this.rightAddLayout == null) {
            return;
        }
        this.rightAddLayout.setVisibility(View.VISIBLE);
        this.rightAddLayout.addView(view);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14331031)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14331031);
            return;
        }
        // The values below are read by position in this array, so each index must match its order:
        // 0 hint, 1 singleLine, 2 maxLength, 3 inputType, 5 ep_editFocus, 6 ep_edit_label, 7
        // ep_error, 8 ep_inputStyle, 9 ep_isBold, 12 ep_lineVisible and 13 ep_orientation.
        // Reordering the array without changing these indices would read the wrong attributes.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.hint, android.R.attr.singleLine, android.R.attr.maxLength, android.R.attr.inputType, R.attr.ep_contentColor, R.attr.ep_editFocus, R.attr.ep_edit_label, R.attr.ep_error, R.attr.ep_inputStyle, R.attr.ep_isBold, R.attr.ep_labelColor, R.attr.ep_labelWidthPercent, R.attr.ep_lineVisible, R.attr.ep_orientation});
        this.labelText = obtainStyledAttributes.getString(6);
        String errorText = obtainStyledAttributes.getString(7);
        int inputType = obtainStyledAttributes.getInt(3, 0);
        String hint = obtainStyledAttributes.getString(0);
        int maxLength = obtainStyledAttributes.getInt(2, -1);
        this.editFocus = obtainStyledAttributes.getBoolean(5, false);
        boolean lineVisible = obtainStyledAttributes.getBoolean(12, true);
        this.boldText = obtainStyledAttributes.getBoolean(9, false);
        boolean singleLine = obtainStyledAttributes.getBoolean(1, false);
        this.orientation = obtainStyledAttributes.getInt(13, -1);
        this.inputStyle = obtainStyledAttributes.getInt(8, -1);
        // Recycled before inflation, so every value needed later is already held in a local or a
        // field.
        obtainStyledAttributes.recycle();
        if (this.orientation == 0) {
            LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.customer_form_edit_text_horizontal_layout), this, true);
        } else {
            LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.customer_form_edit_text_layout), this, true);

        }
        // With editFocus off, the wrapper is focusable from the start. With it on, the focus
        // listener makes the wrapper focusable on the first focus gain.
        if (!this.editFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        // Both layouts must define label, input, clear, error_message and edit_divider_line. These
        // views are used below and in the listeners without null checks. Only the two side slots
        // are null-checked, in addLeftView and addRightView.
        this.labelView = (TextView) findViewById(R.id.label);
        this.inputView = (EditText) findViewById(R.id.input);
        this.clearView = findViewById(R.id.clear);
        this.errorView = (TextView) findViewById(R.id.error_message);
        this.dividerLine = (TextView) findViewById(R.id.edit_divider_line);
        this.leftAddLayout = (FrameLayout) findViewById(R.id.left_add_view_layout);
        this.rightAddLayout = (FrameLayout) findViewById(R.id.right_add_view_layout);
        if (lineVisible) {
            this.dividerLine.setVisibility(View.VISIBLE);
        } else {
            this.dividerLine.setVisibility(View.GONE);
        }
        // Starts unselected. It becomes selected only when the input gains focus.
        this.dividerLine.setSelected(false);
        this.labelView.setText(this.labelText);
        this.inputView.setInputType(inputType);
        this.inputView.setHint(hint);
        this.errorView.setText(errorText);
        // Single-line mode keeps one line with horizontal scrolling. Otherwise the input wraps to
        // at most three lines and scrolls vertically.
        if (singleLine) {
            this.inputView.setSingleLine();
            this.inputView.setMaxLines(1);
            this.inputView.setHorizontallyScrolling(true);
            this.inputView.setVerticalScrollBarEnabled(false);
        } else {
            this.inputView.setSingleLine(false);
            this.inputView.setMaxLines(3);
            this.inputView.setHorizontallyScrolling(false);
            this.inputView.setVerticalScrollBarEnabled(true);
        }
        // A maxLength of 0 or less, including the -1 default, sets an empty filter array. For
        // example, a maxLength of 11 installs a LengthFilter of 11.
        if (maxLength > 0) {
            this.inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            this.inputView.setFilters(new InputFilter[0]);
        }
        // Starts with the regular face. The watcher switches to bold when boldText is set and text
        // appears.
        this.inputView.setTypeface(Typeface.DEFAULT);
        // Listeners are attached last, once every child view has been looked up.
        setupListeners();
    }

    /**
     * Attaches the input's text watcher and focus listener, the clear button's click handler and a
     * touch listener on the wrapper. Each of them reads fields that initAttributes has already
     * set.
     */
    public final void setupListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10553038)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10553038);
            return;
        }
        this.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // In phone style, moves the caret to the end of the text once each change
                // completes.
                if (inputStyle == 0 && inputView.getText() != null) {
                    inputView.setSelection(inputView.getText().length());
                }
                // The external listener receives every change, including the nested one caused by
                // the formatter's setText.
                if (textChangeListener == null) {
                    return;
                }
                textChangeListener.onEditableChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text restores the regular face and hides the clear button, whatever the
                // focus.
                if (TextUtils.isEmpty(charSequence)) {
                    if (boldText) {
                        inputView.setTypeface(Typeface.DEFAULT);
                    }
                    clearView.setVisibility(View.GONE);
                } else {
                    if (boldText) {
                        inputView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    // The clear button appears only while the input is focused. Any non-empty edit
                    // made with focus also hides a visible error.
                    if (inputView.isFocused()) {
                        clearView.setVisibility(View.VISIBLE);
                    }
                    if (inputView.isFocused() && errorView.getVisibility() == View.VISIBLE) {
                        errorView.setVisibility(View.GONE);
                    }
                    String formatted = null;
                    String text = getText();
                    // formatted stays null unless inputStyle is 0.
                    if (inputStyle == 0) {
                        formatted = PhoneStringUtils.formatPhoneNumber(text);
                    }
                    // First pass: the flag is set, then setText calls this method again. That
                    // nested pass finds suppressFormat true, skips formatting and resets the flag
                    // in the last branch, so formatting runs once per edit.
                    if (inputStyle == 0 && !suppressFormat) {
                        suppressFormat = true;
                        if (formatted == null) {
                            return;
                        }
                        inputView.setText(formatted);
                        // caret is the caret position after the raw edit. For example, typing one
                        // digit at offset 3 gives start 3 and count 1, so caret is 4.
                        int caret = start + count;
                        // The caret is adjusted for spaces only when it lies inside both the
                        // formatted and the unformatted text. Otherwise it goes to the shorter of
                        // the two lengths. For example, with unformatted length 4, formatted
                        // length 5 and caret 4, the second branch puts it at 4.
                        if (caret < formatted.length() && caret < charSequence.length()) {
                            // A deletion (before > 0) that leaves the caret just after a space moves
                            // it before that space. Without this the deleted digit would look as
                            // if it came back.
                            if (before > 0) {
                                int beforeCaret = caret - 1;
                                if (beforeCaret >= 0 && formatted.charAt(beforeCaret) == ' ') {
                                    inputView.setSelection(beforeCaret);
                                    return;
                                }
                            }
                            // On insertion, a space just before the caret moves the caret one
                            // further on. For example, with caret of 4 and formatted.charAt(3) a space, the
                            // caret lands at 5.
                            int beforeCaret = caret - 1;
                            if (beforeCaret >= 0 && formatted.charAt(beforeCaret) == ' ') {
                                inputView.setSelection(caret + 1);
                                return;
                            }
                            inputView.setSelection(caret);
                        } else if (formatted.length() > charSequence.length()) {
                            inputView.setSelection(charSequence.length());
                        } else {
                            inputView.setSelection(formatted.length());
                        }
                    } else if (suppressFormat) {
                        suppressFormat = false;
                    }
                }
            }
        });
        // Focus gain selects the divider, hides the error, shows the keyboard and adds the
        // overlay. Focus loss deselects the divider, hides the keyboard and removes the overlay.
        // The external focus listener is told first, before any of these steps.
        this.inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(hasFocus);
                }
                if (hasFocus) {
                    if (statisticsListener != null) {
                        statisticsListener.onInputFocused();
                    }
                }
                // Needs both text and focus, so a blur always hides the button.
                boolean showClear = !TextUtils.isEmpty(inputView.getText()) && hasFocus;
                clearView.setVisibility(showClear ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    dividerLine.setSelected(true);
                    if (errorView.getVisibility() == View.VISIBLE) {
                        errorView.setVisibility(View.GONE);
                    }
                    // With editFocus on, this is the point where the wrapper first becomes
                    // focusable.
                    if (editFocus) {
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                    }
                    inputView.requestFocus();
                    KeyboardUtils.showKeyboard(inputView);
                    // Skipped until onWindowFocusChanged has set both fields.
                    if (overlayView != null && rootView != null) {
                        rootView.addView(overlayView);
                        return;
                    }
                    return;
                }
                dividerLine.setSelected(false);
                inputView.clearFocus();
                KeyboardUtils.hideKeyboard(inputView);
                if (overlayView != null && rootView != null) {
                    rootView.removeView(overlayView);
                }
            }
        });
        // Setting empty text fires the watcher, which hides this button again.
        this.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputView.setText("");
            }
        });
        // A touch on the wrapper outside the input area drops input focus. Returning false leaves
        // the event for normal handling.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isTouchOutsideInput(view, motionEvent, getContext())) {
                    inputView.clearFocus();
                }
                return false;
            }
        });
    }

    /**
     * Builds the input area from the view's window position and size, with the label's width cut
     * off the left edge. It returns true unless the touch's getX and getY fall strictly inside
     * that area, so a touch exactly on an edge counts as outside. Example: a view at (0,100) that
     * is 300 by 60, with an 80-wide label, treats a touch at (100,130) as inside and one at
     * (50,130) as outside.
     */
    public boolean isTouchOutsideInput(View view, MotionEvent motionEvent, Context context) {
        Object[] objArr = {view, motionEvent, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean inside = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 210669)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 210669)).booleanValue();
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = view.getHeight() + top;
        int right = view.getWidth() + left;
        int inputLeft = left + this.labelView.getWidth();
        if (motionEvent.getX() > ((float) inputLeft) && motionEvent.getX() < ((float) right) && motionEvent.getY() > ((float) top) && motionEvent.getY() < ((float) bottom)) {
            inside = true;
        }
        return !inside;
    }

    public EditText getEditText() {
        return this.inputView;
    }

    /**
     * Never returns null: a null Editable yields an empty string.
     */
    public String getText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15734519)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15734519);
        } else if (this.inputView.getText() == null) {
            return "";
        } else {
            return this.inputView.getText().toString();
        }
    }

    public String getTextLabel() {
        return this.labelText;
    }

    /**
     * Each gain of window focus refreshes rootView. The first gain also creates the overlay. The
     * cast requires the root view to be a ViewGroup.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Object[] objArr = {Byte.valueOf(hasWindowFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2573532)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2573532);
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            this.rootView = (ViewGroup) getRootView();
            if (this.overlayView == null) {
                this.overlayView = new View(getContext());
                // The transparent overlay covers the whole root.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.overlayView.setBackgroundColor(getResources().getColor(R.color.epassport_color_transparent));
                this.overlayView.setLayoutParams(layoutParams);
                // Measures touches against this whole form field, not the overlay. It returns
                // false so the overlay does not consume the touch and views beneath it can still
                // receive it.
                this.overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (isTouchOutsideInput(CustomerFormEditText.this, motionEvent, getContext())) {
                            KeyboardUtils.hideKeyboard(inputView);
                            inputView.clearFocus();
                        }
                        return false;
                    }
                });
            }
        }
    }

    public void setContentViewHint(String hint) {
        Object[] objArr = {hint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12041003)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12041003);
            return;
        }
        this.inputView.setHint(hint);
    }

    /**
     * Sets the text only. Visibility comes from setErrorViewState, and the focus and text
     * listeners hide the error.
     */
    public void setErrorMsg(String errorMsg) {
        Object[] objArr = {errorMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2097571)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2097571);
            return;
        }
        this.errorView.setText(errorMsg);
    }

    public void setErrorViewState(boolean visible) {
        Object[] objArr = {Byte.valueOf(visible ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 323709)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 323709);
        } else if (visible) {
            this.errorView.setVisibility(View.VISIBLE);
        } else {
            this.errorView.setVisibility(View.GONE);
        }
    }

    public void setLabelViewText(String label) {
        Object[] objArr = {label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13350856)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13350856);
            return;
        }
        this.labelView.setText(label);
    }

    public void setLineVisible(boolean visible) {
        Object[] objArr = {Byte.valueOf(visible ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4290561)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4290561);
        } else if (visible) {
            this.dividerLine.setVisibility(View.VISIBLE);
        } else {
            this.dividerLine.setVisibility(View.GONE);
        }
    }

    public void setOnEditTextFocusChangeListener(EditFocusChangeListener editFocusChangeListener) {
        this.focusChangeListener = editFocusChangeListener;
    }

    /**
     * Overridden so the key listener is attached to the inner EditText and not to this wrapper.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        Object[] objArr = {onKeyListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9959187)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9959187);
            return;
        }
        this.inputView.setOnKeyListener(onKeyListener);
    }

    public void setStatisticsListener(StatisticsListener statisticsListener2) {
        this.statisticsListener = statisticsListener2;
    }

    /**
     * Goes through the text watcher like typing does, so phone formatting and the text change
     * listener both run.
     */
    public void setText(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2669695)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2669695);
            return;
        }
        this.inputView.setText(charSequence);
    }

    public void setTextChangeListener(TextChangeListener textChangeListener2) {
        this.textChangeListener = textChangeListener2;
    }

    /**
     * Called on every focus change of the inner input, before this class updates its own views.
     */
    public interface EditFocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    /**
     * Called on each focus gain of the inner input, right after the focus change listener.
     */
    public interface StatisticsListener {
        void onInputFocused();
    }

    /**
     * Receives the Editable from afterTextChanged after every change.
     */
    public interface TextChangeListener {
        void onEditableChanged(Editable editable);
    }
}
