/*
 * A form input row that combines a label, an EditText, a clear button, an error message and a
 * divider line, all inflated from one layout and set up from XML attributes. Construction reads
 * the attributes, inflates the layout, binds the child views and then wires the listeners, so
 * setupListeners must run after the views are found. The text watcher toggles bold text, the clear
 * button and the error view, and for input style 0 it rewrites the text through the phone
 * formatter. Focus changes drive the divider's selected state, the keyboard, and a transparent
 * full-screen overlay that is placed on the root view while the input is focused. Touching that
 * overlay outside the input area drops focus, and listener fields let callers observe focus, text
 * changes and each focus gain.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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

public class EPassportFormEditText extends FrameLayout {

    static {
        PaladinFacade.recordId(2051561624088568309L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText editText;
    public TextView labelView;
    public TextView errorView;
    public View clearView;
    public TextView dividerLine;
    public FrameLayout leftAddViewLayout;
    public FrameLayout rightAddViewLayout;
    public Guideline labelGuideline;
    /**
     * Read from ep_editFocus. When false, the container is focusable from the start; when true, it
     * becomes focusable only once the inner field gains focus.
     */
    public boolean editFocus;
    public String labelText;
    /**
     * From ep_inputStyle, with -1 as the default; only the value 0 turns on phone-number
     * formatting and the end-of-text cursor placement in the text watcher.
     */
    public int inputStyle;
    public FocusChangeListener focusChangeListener;
    public TextChangeListener textChangeListener;
    public StatisticsListener statisticsListener;
    /**
     * When true, typed text is bold while the field is non-empty and returns to the default
     * typeface once the field is emptied.
     */
    public boolean bold;
    /**
     * Fraction of the width given to the label, applied as the guideline's guidePercent. The
     * constructor seeds it with the default before initView reads the attribute.
     */
    public float labelWidthPercent;

    public EPassportFormEditText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1925996)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1925996);
        }
    }

    public EPassportFormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 5158630)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 5158630);
        }
    }

    /**
     * Both shorter constructors delegate here, so the default label width and initView run for
     * every construction path.
     */
    public EPassportFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 23104)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 23104);
            return;
        }
        labelWidthPercent = 0.2388f;
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16449946)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16449946);
            return;
        }

        // Indices in the reads below are positions in this array: 0 hint, 1 singleLine, 2
        // maxLength, 3 inputType, 5 ep_editFocus, 6 ep_edit_label, 7 ep_error, 8 ep_inputStyle, 9
        // ep_isBold, 11 ep_labelWidthPercent and 12 ep_lineVisible. Positions 4, 10 and 13 are
        // requested but not read here.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.hint,
                android.R.attr.singleLine,
                android.R.attr.maxLength,
                android.R.attr.inputType,
                R.attr.ep_contentColor,
                R.attr.ep_editFocus,
                R.attr.ep_edit_label,
                R.attr.ep_error,
                R.attr.ep_inputStyle,
                R.attr.ep_isBold,
                R.attr.ep_labelColor,
                R.attr.ep_labelWidthPercent,
                R.attr.ep_lineVisible,
                R.attr.ep_orientation
        });

        labelText = attributes.getString(6);
        String errorMsg = attributes.getString(7);
        int inputType = attributes.getInt(3, InputType.TYPE_CLASS_TEXT);
        String hintText = attributes.getString(0);
        int maxLength = attributes.getInt(2, -1);
        inputStyle = attributes.getInt(8, -1);
        editFocus = attributes.getBoolean(5, false);
        boolean lineVisible = attributes.getBoolean(12, true);
        bold = attributes.getBoolean(9, false);
        boolean singleLine = attributes.getBoolean(1, false);
        labelWidthPercent = attributes.getFloat(11, 0.2388f);
        // The typed array is released before inflation, because every value needed later has
        // already been copied into locals and fields.
        attributes.recycle();

        // Inflated with attachToRoot true, so the layout's children become children of this
        // FrameLayout and the findViewById calls below can locate them.
        LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.epassport_form_edit_text_layout), this, true);

        if (!editFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        labelView = findViewById(R.id.label);
        editText = findViewById(R.id.input);
        clearView = findViewById(R.id.clear);
        errorView = findViewById(R.id.error_message);
        dividerLine = findViewById(R.id.edit_divider_line);
        rightAddViewLayout = findViewById(R.id.right_add_view_layout);
        leftAddViewLayout = findViewById(R.id.left_add_view_layout);

        labelGuideline = findViewById(R.id.edit_vertical_guide_line);

        if (lineVisible) {
            dividerLine.setVisibility(VISIBLE);
        } else {
            dividerLine.setVisibility(GONE);
        }
        // The divider starts unselected; handleFocusChange selects it while the field is focused
        // and clears it again on focus loss.
        dividerLine.setSelected(false);

        labelView.setText(labelText);
        editText.setInputType(inputType);
        editText.setHint(hintText);
        errorView.setText(errorMsg);
        // Single-line mode keeps the text on one line and scrolls it horizontally. Otherwise the
        // field wraps and grows to at most three lines with a vertical scrollbar.
        if (singleLine) {
            editText.setSingleLine();
            editText.setMaxLines(1);
            editText.setHorizontallyScrolling(true);
            editText.setVerticalScrollBarEnabled(false);
        } else {
            editText.setSingleLine(false);
            editText.setMaxLines(3);
            editText.setHorizontallyScrolling(false);
            editText.setVerticalScrollBarEnabled(true);
        }
        // A maxLength of 0, or the -1 default, installs an empty filter array, which removes any
        // length cap. For example, maxLength 11 caps input at 11 characters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[]{});
        }
        editText.setTypeface(Typeface.DEFAULT);
        
        // Listeners are attached only after every child view is bound, because the callbacks
        // dereference editText, clearView, errorView and dividerLine.
        setupListeners();

        // The guideline is touched only when the attribute differs from the default, so an unset
        // attribute keeps the percent defined in the layout. A value outside (0, 1] stays in the
        // field, but setLabelWidthPercent does not apply it.
        if (labelWidthPercent != 0.2388f) {
            setLabelWidthPercent(labelWidthPercent);
        }
    }

    public final void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15239273)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15239273);
            return;
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text hides the clear button regardless of focus and skips all of the
                // formatting below.
                if (TextUtils.isEmpty(charSequence)) {
                    if (bold) {
                        editText.setTypeface(Typeface.DEFAULT);
                    }
                    clearView.setVisibility(GONE);
                } else {
                    if (bold) {
                        editText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    // The clear button and the error hiding react only while the inner field has
                    // focus, so a setText call on an unfocused field leaves them unchanged.
                    if (editText.isFocused()) {
                        clearView.setVisibility(VISIBLE);
                    }
                    if (editText.isFocused() && errorView.getVisibility() == VISIBLE) {
                        errorView.setVisibility(GONE);
                    }
                    String formattedPhone = null;
                    String editTextContent = getText();
                    if (inputStyle == 0) {
                        formattedPhone = PhoneStringUtils.formatPhoneNumber(editTextContent);
                    }
                    // Reformat the phone input once and keep the cursor next to the edited position
                    if (inputStyle == 0 && !formatting) {
                        // The flag makes the nested onTextChanged, triggered by the setText below,
                        // take the else branch and reset the flag instead of formatting again. If
                        // the formatter returns null, the flag stays set and the next change only
                        // clears it.
                        formatting = true;
                        if (formattedPhone == null) {
                            return;
                        }
                        editText.setText(formattedPhone);
                        // editTextPosition is where the edit ended in the old text. For example,
                        // typing one character at index 3 gives start 3 and count 1, so the
                        // position is 4.
                        int editTextPosition = start + count;

                        // When the position lies inside both strings, the cursor steps back over a
                        // space just before it if text was replaced or deleted (before > 0), steps
                        // past that space if text was only inserted, and otherwise stays put. For
                        // example, position 4 with a space at index 3 and before 0 gives selection
                        // 5. When the position lies beyond either length, the cursor is clamped to
                        // the shorter of the old and formatted lengths.
                        if (editTextPosition < formattedPhone.length() && editTextPosition < charSequence.length()) {
                            if (before > 0 && editTextPosition - 1 >= 0 && formattedPhone.charAt(editTextPosition - 1) == ' ') {
                                editText.setSelection(editTextPosition - 1);
                            } else {
                                if (editTextPosition - 1 >= 0 && formattedPhone.charAt(editTextPosition - 1) == ' ') {
                                    editText.setSelection(editTextPosition + 1);
                                } else {
                                    editText.setSelection(editTextPosition);
                                }
                            }
                        } else if (formattedPhone.length() > charSequence.length()) {
                            editText.setSelection(charSequence.length());
                        } else {
                            editText.setSelection(formattedPhone.length());
                        }
                    } else if (formatting) {
                        formatting = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For input style 0, the cursor is moved to the end of the text on every change;
                // this runs after the selection chosen in onTextChanged.
                if (inputStyle == 0 && editText.getText() != null) {
                    editText.setSelection(editText.getText().length());
                }
                // The external listener is notified after any formatting and receives the Editable
                // passed to this callback.
                if (textChangeListener == null) {
                    return;
                }
                textChangeListener.afterTextChanged2(editable);
            }
        });

        editText.setOnFocusChangeListener((v, hasFocus) -> handleFocusChange(v, hasFocus));

        // Tapping the clear button empties the field, which fires the watcher and hides the button
        // again.
        clearView.setOnClickListener(this::clearText);

        // handleTouch returns false, so touches on the container are not consumed and still reach
        // the default handling.
        setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    }

    /**
     * Drops focus from the inner field when a touch on this container lands outside the input area
     * computed by isTouchOutside, for example on the label.
     */
    private boolean handleTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, 8256174)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, 8256174);
        }

        if (isTouchOutside(view, motionEvent, getContext())) {
            editText.clearFocus();
        }
        return false;
    }

    /**
     * Runs on every focus change of the inner field. External listeners are told first, then the
     * clear button, divider, error view, keyboard and overlay are updated for the new state.
     */
    private void handleFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6941603)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6941603);
            return;
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(hasFocus);
        }
        if (hasFocus && statisticsListener != null) {
            statisticsListener.onFocusGained();
        }

        // The clear button shows only when the field both has focus and holds text.
        boolean hasText = !TextUtils.isEmpty(editText.getText()) && hasFocus;
        clearView.setVisibility(hasText ? VISIBLE : GONE);

        if (hasFocus) {
            dividerLine.setSelected(true);
            if (errorView.getVisibility() == VISIBLE) {
                errorView.setVisibility(GONE);
            }
            // When ep_editFocus is set, the container is made focusable here instead of in
            // initView.
            if (editFocus) {
                setFocusable(true);
                setFocusableInTouchMode(true);
            }
            editText.requestFocus();
            KeyboardUtils.showKeyboard(editText);
            // While the field is focused, the overlay sits on the root captured in
            // onWindowFocusChanged, so touches elsewhere reach handleOverlayTouch; it is removed
            // again on focus loss. Both views must exist, so nothing happens before the window
            // first gains focus.
            if (overlayView != null && rootContainer != null) {
                rootContainer.addView(overlayView);
            }
        } else {
            dividerLine.setSelected(false);
            editText.clearFocus();
            KeyboardUtils.hideKeyboard(editText);
            if (overlayView != null && rootContainer != null) {
                rootContainer.removeView(overlayView);
            }
        }
    }

    private void clearText(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4311451)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4311451);
            return;
        }

        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getLabelTextView() {
        return labelView;
    }

    public String getTextLabel() {
        return labelText;
    }

    /**
     * Never returns null: an absent Editable yields an empty string, which the text watcher relies
     * on when formatting.
     */
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11963385)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11963385);
        }

        if (editText.getText() == null) {
            return "";
        }

        return editText.getText().toString();
    }

    public boolean isValidText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12599644)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12599644);
        }
        return PhoneStringUtils.isAnyEmpty(getText());
    }

    /**
     * Only makes the error view visible. Its text comes from ep_error or setErrorMsg, and it is
     * hidden again when the field gains focus or the user types while it is focused.
     */
    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12510388)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12510388);
            return;
        }

        errorView.setVisibility(VISIBLE);
    }

    public void setContentViewHint(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, 10740769)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, 10740769);
            return;
        }

        editText.setHint(hint);
    }

    public void setErrorMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 9286400)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 9286400);
            return;
        }

        errorView.setText(msg);
    }

    public void setLabelViewText(String labelText) {
        if (PatchProxy.isSupport(new Object[]{labelText}, this, changeQuickRedirect, 8231906)) {
            PatchProxy.accessDispatch(new Object[]{labelText}, this, changeQuickRedirect, 8231906);
            return;
        }

        labelView.setText(labelText);
    }

    public void setText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 16337422)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 16337422);
            return;
        }

        editText.setText(text);
    }

    /**
     * Values outside (0, 1] are ignored and leave the guideline unchanged. For example, 0.35
     * places the label guideline at 35 percent of its ConstraintLayout's width.
     */
    public void setLabelWidthPercent(float percent) {
        if (PatchProxy.isSupport(new Object[]{new Float(percent)}, this, changeQuickRedirect, 8335409)) {
            PatchProxy.accessDispatch(new Object[]{new Float(percent)}, this, changeQuickRedirect, 8335409);
            return;
        }

        if (percent > 0 && percent <= 1) {
            labelWidthPercent = percent;
            updateLabelGuideline();
        }
    }

    public final void updateLabelGuideline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14264061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14264061);
            return;
        }

        if (labelGuideline != null) {
            // The cast requires the guideline to sit in a ConstraintLayout; setLayoutParams is
            // called again so the new percent is laid out.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) labelGuideline.getLayoutParams();
            layoutParams.guidePercent = labelWidthPercent;
            labelGuideline.setLayoutParams(layoutParams);
        }
    }

    /**
     * Set while the watcher rewrites phone text, so the nested text change caused by that rewrite
     * is not formatted a second time.
     */
    public boolean formatting;

    /**
     * Each call makes the left container visible and appends to it, so repeated calls stack views
     * instead of replacing them.
     */
    public void addLeftView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 14741799)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 14741799);
            return;
        }

        if (leftAddViewLayout == null) {
            return;
        }

        leftAddViewLayout.setVisibility(VISIBLE);
        leftAddViewLayout.addView(view);
    }

    /**
     * Works like addLeftView for the right container: each call shows it and appends one more
     * view.
     */
    public void addRightView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16642536)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16642536);
            return;
        }

        if (rightAddViewLayout == null) {
            return;
        }

        rightAddViewLayout.setVisibility(VISIBLE);
        rightAddViewLayout.addView(view);
    }

    /**
     * Key listeners are registered on the inner EditText, which is the view that receives key
     * events while the user types.
     */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 15232623)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 15232623);
            return;
        }

        editText.setOnKeyListener(listener);
    }

    /**
     * Created once in onWindowFocusChanged, then added to or removed from rootContainer as the
     * input gains or loses focus.
     */
    public View overlayView;
    /**
     * Root of this view's hierarchy, read again each time the window gains focus.
     */
    public ViewGroup rootContainer;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7158127)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7158127);
            return;
        }

        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The root is re-read on each window focus gain, while the overlay is built only once
            // and then reused.
            rootContainer = (ViewGroup) getRootView();
            if (overlayView == null) {
                // Transparent full-screen view that clears focus when touched outside the input
                overlayView = new View(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                overlayView.setBackgroundColor(getResources().getColor(R.color.epassport_color_transparent));
                overlayView.setLayoutParams(params);
                overlayView.setOnTouchListener((view, motionEvent) -> handleOverlayTouch(view, motionEvent));
            }
        }
    }

    /**
     * A touch on the overlay outside the input hides the keyboard and clears focus, which makes
     * handleFocusChange remove the overlay. Returning false leaves the touch unconsumed.
     */
    private boolean handleOverlayTouch(View view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, 4733282)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, 4733282);
        }

        if (isTouchOutside(this, event, getContext())) {
            KeyboardUtils.hideKeyboard(editText);
            editText.clearFocus();
        }
        return false;
    }

    /**
     * Returns true unless the touch lies strictly inside the rectangle that runs from the label's
     * right edge to the view's right edge and between the view's top and bottom, measured from its
     * window position. For example, with left 0, width 500 and a 100-wide label, x must fall
     * between 100 and 500.
     */
    public boolean isTouchOutside(View view, MotionEvent motionEvent, Context context) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent, context}, this, changeQuickRedirect, 14112616)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent, context}, this, changeQuickRedirect, 14112616);
        }

        // The input area starts after the label
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0], top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        int labelEnd = left + labelView.getWidth();
        return !(motionEvent.getX() > labelEnd && motionEvent.getX() < right && motionEvent.getY() > top && motionEvent.getY() < bottom);
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    /**
     * Receives the Editable from afterTextChanged once the watcher has finished its own changes.
     */
    public interface TextChangeListener {
        void afterTextChanged2(Editable editable);
    }

    /**
     * Called on each focus gain of the inner field, after the FocusChangeListener.
     */
    public interface StatisticsListener {
        void onFocusGained();
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnEditTextFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setStatisticsListener(StatisticsListener listener) {
        this.statisticsListener = listener;
    }

    /**
     * Applies the same toggle as the ep_lineVisible attribute after construction; GONE also
     * removes the divider from the layout.
     */
    public void setLineVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10731296)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10731296);
            return;
        }

        if (visible) {
            dividerLine.setVisibility(VISIBLE);
        } else {
            dividerLine.setVisibility(GONE);
        }
    }
}
