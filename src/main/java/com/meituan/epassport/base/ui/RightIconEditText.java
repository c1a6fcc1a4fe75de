/*
 * Abstract edit text that paints a left icon, a right clear icon and an optional bottom divider
 * onto its canvas, and keeps a separate right compound drawable that acts as a toggle. The
 * attribute constructor reads custom attributes, decodes both icon bitmaps, derives padding,
 * builds paints, installs the toggle drawable and adds an editor-action listener, in that order.
 * Each touch event first rebuilds rightIconBounds. A press that starts in that band is consumed
 * until release, which may call the subclass's onClearClicked, the registered
 * OnRightIconClickListener, or both, depending on where it lands. The first draw widens the left
 * padding so the text clears the left icon.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RightIconEditText extends AppCompatEditText {
    /**
     * Extra touch slop, counted twice when the left edge of the right band is computed.
     */
    private static final float RIGHT_ICON_TOUCH_MARGIN = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Right touch band as left, top, right, bottom; it is null until the first touch event and is
     * rebuilt at the start of each one.
     */
    public float[] rightIconBounds;
    /**
     * XML padding: leftPadding positions the left icon, and the other three are reused when onDraw
     * resets the padding.
     */
    public int leftPadding;
    public int bottomPadding;
    public int topPadding;
    public int rightPadding;
    public int leftIconPadding;
    public int rightIconPadding;
    /**
     * Left padding the text gets once a left icon exists: leftPadding plus leftIconPadding plus
     * the icon's width.
     */
    public int leftTextPadding;
    public Paint iconPaint;
    public Paint dividerPaint;
    public Bitmap leftIconBitmap;
    public Bitmap rightIconBitmap;
    public int leftIconMaxSize;
    public int rightIconMaxSize;
    @ColorInt
    public int bottomLineColor;
    public int bottomLineWidth;
    public OnRightIconClickListener rightIconClickListener;
    public boolean hasBottomLine;
    /**
     * Pressed stays true from a DOWN in the right band until UP or CANCEL, so the whole gesture is
     * consumed. Tracking is dropped early when a MOVE leaves the band, which cancels the click
     * actions on UP.
     */
    public boolean isRightIconPressed;
    public boolean isRightIconTracking;
    public int rightIconResId;
    public boolean clearContentFirstTime;
    public int bottomLineLeftPadding;
    /**
     * Right compound drawable captured from XML before updateRightDrawable replaces the compound
     * drawables; this is the drawable the visibility flag shows or hides.
     */
    public Drawable toggleDrawable;
    /**
     * The drawable actually installed: toggleDrawable when visible, otherwise null, which makes
     * isInToggleBounds always false.
     */
    public Drawable currentRightDrawable;
    public boolean rightCompoundDrawableVisible;
    /**
     * Guards the one-time padding change made in onDraw.
     */
    public AtomicBoolean paddingApplied;

    /**
     * Called on a release over the clear icon while the view has focus.
     */
    public abstract void onClearClicked();

    /**
     * Code-only constructor that skips initAttributes, leaving bitmaps, paints and toggleDrawable
     * null, hasBottomLine false and no editor-action listener, so onDraw paints nothing extra.
     */
    public RightIconEditText(Context context) {
        super(context);
        // As in most methods here, a PatchProxy redirect replaces the body and skips the field
        // setup below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10813309)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10813309);
            return;
        }
        rightCompoundDrawableVisible = true;
        paddingApplied = new AtomicBoolean(false);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 3076131)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 3076131);
            return;
        }
        // TypedArray indexes follow this array's order, from 0 bottom line color to 10 right icon
        // resource; reordering the array means renumbering every read below.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, new int[]{
                R.attr.ep_bottom_line_color,
                R.attr.ep_bottom_line_left_padding,
                R.attr.ep_bottom_line_width,
                R.attr.ep_clear_content_first_time,
                R.attr.ep_has_bottom_line,
                R.attr.ep_input_left_max_icon_size,
                R.attr.ep_input_right_max_icon_size,
                R.attr.ep_left_icon_padding,
                R.attr.ep_left_icon_resource_id,
                R.attr.ep_right_icon_padding,
                R.attr.ep_right_icon_resource_id,
        });

        // Defaults: icon sizes and left icon padding dp_24, right icon padding and divider inset
        // dp_12, divider width 0.5dp, divider on.
        leftIconMaxSize = ta.getDimensionPixelSize(
                5, getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightIconMaxSize = ta.getDimensionPixelSize(
                6, getResources().getDimensionPixelSize(R.dimen.dp_24));
        leftIconPadding = ta.getDimensionPixelSize(
                7, getResources().getDimensionPixelSize(R.dimen.dp_24));

        rightIconPadding = ta.getDimensionPixelSize(
                9, getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineLeftPadding = ta.getDimensionPixelSize(
                1, getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineWidth = ta.getDimensionPixelSize(
                2, ViewUtils.dpToPx(getContext(), 0.5f));
        hasBottomLine = ta.getBoolean(4, true);
        bottomLineColor = ta.getColor(0,
                getResources().getColor(R.color.epassport_divider_color));

        // A missing left icon resource gives -1, while the right icon falls back to the clear
        // drawable.
        int leftIconResId = ta.getResourceId(8, -1);
        rightIconResId = ta.getResourceId(10, PaladinFacade.recordResult(R.drawable.epassport_account_ic_clear_enabled));

        leftIconBitmap = ViewUtils.decodeSampledBitmap(getContext(), leftIconMaxSize, leftIconResId);
        rightIconBitmap = ViewUtils.decodeSampledBitmap(getContext(), rightIconMaxSize, rightIconResId);
        clearContentFirstTime = ta.getBoolean(3, false);
        ta.recycle();

        // Index 2 of the compound drawables is the right one; it must be read before
        // updateRightDrawable clears left, top and bottom and replaces the right.
        toggleDrawable = getCompoundDrawables()[2];

        // Order matters: readPaddingAttributes needs the decoded left icon and leftIconPadding,
        // and initPaints needs the bottom line color and width.
        readPaddingAttributes(context, attributeSet);
        initPaints();
        updateRightDrawable();
        initEditorActionListener();

        // Autofill is switched off for this field on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    public RightIconEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 8222564)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 8222564);
            return;
        }
        rightCompoundDrawableVisible = true;
        paddingApplied = new AtomicBoolean(false);
        initAttributes(context, attributeSet);
    }

    private int getRightIconWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5113926)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5113926);
        }
        // Zero without a right bitmap, so the bounds math still works.
        return rightIconBitmap == null ? 0 : rightIconBitmap.getWidth();
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15921442)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15921442);
            return;
        }
        iconPaint = new Paint();
        iconPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(bottomLineColor);
        // The divider stroke is at least 0.5dp: a width attribute of 0 gives the 0.5dp value,
        // while a 2dp width stays 2dp.
        int dividerStrokeWidth = bottomLineWidth > ViewUtils.dpToPx(getContext(), 0.5f) ? bottomLineWidth :
                ViewUtils.dpToPx(getContext(), 0.5f);
        dividerPaint.setStrokeWidth(dividerStrokeWidth);
    }

    private boolean handleEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(actionId), event}, this, changeQuickRedirect, 6744157)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{textView, new Integer(actionId), event}, this, changeQuickRedirect, 6744157);
        }
        // On an IME Next action with a next-focus-forward id set, clicks the view with that id,
        // found from the root view, and consumes the action; anything else returns false so
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT && getNextFocusForwardId() != NO_ID) {
            getRootView().findViewById(getNextFocusForwardId()).performClick();
            return true;
        }
        return false;
    }

    public final void initEditorActionListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15176962)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15176962);
            return;
        }
        // The method reference lets the private handleEditorAction serve as the listener.
        setOnEditorActionListener(RightIconEditText.this::handleEditorAction);
    }

    public final void updateRightIconBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16311256)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16311256);
            return;
        }
        // A new array is built on every call. Example: width 1000, rightIconPadding 36, compound
        // right padding 60 and an icon 48 wide give left 1000 - 36 - 60 - 48 - 4 = 852, so the
        // band spans 852 to 1000 over the full height.
        rightIconBounds = new float[4];

        // Touch area from just left of the right icon to the view's right edge
        float left = getWidth() - rightIconPadding - getCompoundPaddingRight() - getRightIconWidth() -
                RIGHT_ICON_TOUCH_MARGIN * 2;
        float right = getWidth();
        float bottom = getHeight();

        rightIconBounds[0] = left;
        rightIconBounds[1] = 0f;
        rightIconBounds[2] = right;
        rightIconBounds[3] = bottom;
    }

    public void updateRightDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8662726)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8662726);
            return;
        }
        // Hiding removes the right compound drawable and sets rightIconPadding to 0. The earlier
        // value is not stored, so showing it again leaves the padding at 0.
        Drawable rightDrawable = rightCompoundDrawableVisible ? toggleDrawable : null;
        currentRightDrawable = rightDrawable;
        rightIconPadding = rightCompoundDrawableVisible ? rightIconPadding : 0;

        // Passing null for left, top and bottom removes any other compound drawables on every
        // call.
        setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    public final int getCenteredIconY(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 2113915)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 2113915);
        }
        // Integer top offset that centers the bitmap vertically: a height of 120 and a bitmap 48
        // high give 36. Callers only pass non-null bitmaps.
        return (getHeight() - bitmap.getHeight()) / 2;
    }

    public final void readPaddingAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 18294)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 18294);
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attributeSet, new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        });
        // android:padding is the fallback for any side missing its own attribute, and it is 0 when
        // neither is set.
        int padding = ta.getDimensionPixelSize(0, 0);

        leftPadding = ta.getDimensionPixelSize(1, padding);
        topPadding = ta.getDimensionPixelSize(2, padding);
        rightPadding = ta.getDimensionPixelSize(3, padding);
        bottomPadding = ta.getDimensionPixelSize(4, padding);

        int leftIconWidth = leftIconBitmap != null ? leftIconBitmap.getWidth() : 0;
        // Example: leftPadding 10, leftIconPadding 24 and an icon 48 wide make the text start at
        // 82 px.
        leftTextPadding = leftPadding + leftIconPadding + leftIconWidth;
        ta.recycle();
    }

    public boolean isInRightIconBounds(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10275471)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10275471);
        }
        float x = event.getX();
        float y = event.getY();
        // Requires rightIconBounds to be set, which onTouchEvent does before any call here.
        float left = rightIconBounds[0];
        // When compound right padding differs from plain right padding, a right compound drawable
        // takes space, so the clear area ends at left + icon width + half the padding (852 + 48 +
        // 18 = 918), keeping it apart from the toggle; otherwise it runs to the view's edge.
        float right = getCompoundPaddingRight() != getPaddingRight() ?
                left + getRightIconWidth() + rightIconPadding / 2f : getWidth();

        RectF rect = new RectF(left, 0, right, rightIconBounds[3]);
        return rect.contains(x, y);
    }

    public final boolean isInToggleBounds(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 12051607)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 12051607);
        }
        if (currentRightDrawable == null) {
            return false;
        }

        float right = rightIconBounds[2];
        // rightIconPadding / 2 uses integer division. Example: width 1000, compound right padding
        // 60 and rightIconPadding 36 give 1000 - 60 - 18 - 2 = 920, so the toggle spans 920 to the
        // band's right edge.
        float left = getWidth() - getCompoundPaddingRight() - rightIconPadding / 2 - 2;

        RectF rect = new RectF(left, 0, right, rightIconBounds[3]);
        return rect.contains(event.getX(), event.getY());
    }

    public final boolean isInRightArea(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10723407)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10723407);
        }
        // Null before the first touch event has built the bounds.
        if (rightIconBounds == null) {
            return false;
        }
        RectF rect = new RectF(rightIconBounds[0], rightIconBounds[1], rightIconBounds[2], rightIconBounds[3]);
        return rect.contains(event.getX(), event.getY());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 6009761)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 6009761);
            return;
        }
        // The canvas arrives translated by the horizontal scroll, so adding scrollX keeps the
        // icons and line fixed while the text scrolls.
        int scrollX = getScrollX();

        if (leftIconBitmap != null) {
            canvas.drawBitmap(leftIconBitmap, scrollX + leftPadding,
                    getCenteredIconY(leftIconBitmap), iconPaint);
        }

        // The right icon appears only while the view has focus and non-empty text; its x matches
        // updateRightIconBounds without the touch margin.
        if (rightIconBitmap != null && !TextUtils.isEmpty(getText()) && hasFocus()) {
            float rightX = getWidth() - rightIconPadding - rightIconBitmap.getWidth() - getCompoundPaddingRight();
            canvas.drawBitmap(rightIconBitmap, scrollX + rightX,
                    getCenteredIconY(rightIconBitmap), iconPaint);
        }

        // The line sits bottomLineWidth above the bottom edge and starts bottomLineLeftPadding
        // from the left.
        if (hasBottomLine) {
            float startX = bottomLineLeftPadding;
            float startY = getHeight() - bottomLineWidth;
            float stopX = getRight();

            canvas.drawLine(scrollX + startX, startY, scrollX + stopX, startY, dividerPaint);
        }

        // Icons and line are drawn before super, so the text paints over them.
        super.onDraw(canvas);

        // Shift the text past the left icon, only once
        if (leftIconBitmap != null && paddingApplied.compareAndSet(false, true)) {
            // setPadding after a draw triggers a new layout; compareAndSet keeps later draws from
            // repeating it, so padding set elsewhere afterwards is kept.
            setPadding(leftTextPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 709776)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 709776);
        }
        // Recomputed on every event, so the bounds follow size changes.
        updateRightIconBounds();

        // Right-icon handling runs only when the view is enabled and the point lies inside the
        // height and left of the right edge; otherwise the event goes straight to the offset check
        // and super.
        boolean enabled = isEnabled() && event.getY() > 0 && event.getY() < getHeight() &&
                event.getX() < getWidth();

        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A DOWN in the band is consumed, so super does not move the cursor or take
                    // focus.
                    if (isInRightArea(event)) {
                        isRightIconTracking = true;
                        isRightIconPressed = true;
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // Cancel resets both flags and then lets super see the event.
                    isRightIconPressed = false;
                    isRightIconTracking = false;
                    break;

                case MotionEvent.ACTION_UP:
                    // The two checks are independent: a release inside both the clear area and the
                    // toggle area fires both, and the clear action also needs focus.
                    if (isRightIconTracking) {
                        if (hasFocus() && isInRightIconBounds(event)) {
                            onClearClicked();
                        }
                        if (isInToggleBounds(event) && rightIconClickListener != null) {
                            rightIconClickListener.onClick(this);
                        }
                        isRightIconTracking = false;
                    }
                    // Consumes the UP of any gesture that began in the band, even after tracking
                    // was lost, so super never sees an UP without its DOWN.
                    if (isRightIconPressed) {
                        isRightIconPressed = false;
                        return true;
                    }
                    isRightIconPressed = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Leaving the band ends tracking for this gesture, but pressed stays set, so
                    // MOVE and UP are still consumed.
                    if (isRightIconTracking && !isInRightArea(event)) {
                        isRightIconTracking = false;
                    }
                    if (isRightIconPressed) {
                        return true;
                    }
                    break;
            }
        }
        // TextView returns -1 here while it has no layout, and the event is then reported as
        // unhandled.
        int offset = getOffsetForPosition(event.getX(), event.getY());

        if (offset < 0) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    public boolean isRightCompoundDrawableVisible() {
        return rightCompoundDrawableVisible;
    }

    public void setRightCompoundDrawableVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13008655)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13008655);
            return;
        }
        // The flag is set first, then updateRightDrawable installs or removes toggleDrawable based
        // on it.
        rightCompoundDrawableVisible = visible;
        updateRightDrawable();
    }

    public void setToggleDrawable(Drawable toggleDrawable) {
        if (PatchProxy.isSupport(new Object[]{toggleDrawable}, this, changeQuickRedirect, 8356757)) {
            PatchProxy.accessDispatch(new Object[]{toggleDrawable}, this, changeQuickRedirect, 8356757);
            return;
        }
        // Shown only while the visibility flag is true; otherwise it is just stored.
        this.toggleDrawable = toggleDrawable;
        updateRightDrawable();
    }

    /**
     * Receives this view when a release lands over the visible toggle drawable.
     */
    public interface OnRightIconClickListener {
        void onClick(View view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 4741234)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 4741234);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces any earlier listener; null means toggle releases reach no listener.
     */
    public void setOnRightCompoundDrawableListen(OnRightIconClickListener rightIconClickListener) {
        this.rightIconClickListener = rightIconClickListener;
    }
}
