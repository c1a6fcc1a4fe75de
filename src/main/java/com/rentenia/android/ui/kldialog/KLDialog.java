/*
 * Builds and shows a styled Android dialog. Builder2 collects a title, a message, button texts and
 * click listeners through chained setters. create() makes a SafeDialog, installs either a
 * caller-supplied view or one built by createContentView from a KLDialogBean, and computes a pixel
 * width. KLDialog keeps that dialog and width, and showSafely() shows the dialog before forcing
 * the width onto its window. Every method and constructor except the chained setters first asks
 * PatchProxy.isSupport whether a replacement is registered and, if so, hands the call to
 * PatchProxy.accessDispatch, skipping or returning early from its own body.
 */
package com.rentenia.android.ui.kldialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.rentenia.android.ui.kldialog.utils.ColorUtils;
import com.rentenia.android.ui.kldialog.utils.DensityUtils2;
import com.rentenia.android.ui.kldialog.widget.button.KLButton;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Pairs a built SafeDialog with the window width it must get once shown. Instances come from
 * Builder2.create() and are shown through showSafely().
 */
public class KLDialog {
    /**
     * Handed to PatchProxy.isSupport and accessDispatch in every guarded method of this class,
     * together with a number that differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor. showSafely checks it for null, but applyWindowLayout does not.
     */
    public SafeDialog dialog;
    /**
     * Width in pixels for the dialog window, written into WindowManager.LayoutParams.width by
     * applyWindowLayout.
     */
    public int width;

    /**
     * Copies the stored width into the window's layout attributes and makes the height wrap the
     * content. It needs a non-null dialog with a window, and showSafely calls it only after
     * show().
     */
    public final void applyWindowLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement is registered, it runs instead and the window is left untouched.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3449274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3449274);
            return;
        }
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = this.width;
        // WRAP_CONTENT: the height follows the content; the width is fixed to the value
        // computed in Builder2.create().
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Shows the dialog at most once and then applies the width. A second call while the dialog is
     * visible does nothing, and so does a call with a null dialog.
     */
    public void showSafely() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13601952)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13601952);
            return;
        }
        try {
            Dialog dialog2 = this.dialog;
            // The isShowing check keeps a repeated call from showing the dialog again and
            // resetting its layout.
            if (dialog2 != null && !dialog2.isShowing()) {
                this.dialog.show();
                // Runs after show(). SafeDialog.show swallows its own failures, so this still runs
                // even when showing failed.
                applyWindowLayout();
            }
        } catch (Exception e) {
            // Any exception from showing or laying out, including one from applyWindowLayout, is
            // printed and not rethrown, so callers cannot tell that the show failed.
            System.out.println(String.format("SafeShowDialog#show2 ex:%s", new Object[]{e.getMessage()}));
        }
    }

    /** Dialog that catches and logs exceptions thrown while showing or dismissing. */
    public static class SafeDialog extends Dialog {
        /**
         * PatchProxy hook field for SafeDialog, separate from the outer class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void dismiss() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = SafeDialog.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8976223)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8976223);
                return;
            }
            try {
                // If Dialog.dismiss throws, the message is printed and dismiss() returns normally,
                // so callers see no failure.
                super.dismiss();
            } catch (Exception e) {
                System.out.println(String.format("SafeShowDialog#dismiss ex:%s", new Object[]{e.getMessage()}));
            }
        }

        @Override
        public void show() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = SafeDialog.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9073639)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9073639);
                return;
            }
            try {
                // Same contract as dismiss: a failure inside Dialog.show is printed, and the
                // dialog simply stays hidden.
                super.show();
            } catch (Exception e) {
                System.out.println(String.format("SafeShowDialog#show ex:%s", new Object[]{e.getMessage()}));
            }
        }

        public SafeDialog(Context context, int themeResId) {
            // Java requires super(...) to run first, so the themed Dialog is always constructed. A
            // registered replacement can only add work afterward, which is why no return follows
            // the dispatch.
            super(context, themeResId);
            Object[] objArr = {context, Integer.valueOf(themeResId)};
            ChangeQuickRedirect changeQuickRedirect = SafeDialog.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6190528)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6190528);
            }
        }
    }

    /**
     * Fluent builder for KLDialog. Its fields hold the caller's choices until create() turns them
     * into a styled SafeDialog.
     */
    public static class Builder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used as the theme context for the dialog, the inflater context and the context for most
         * dp-to-pixel conversions.
         */
        public Activity activity;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public String positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public String title;
        public CharSequence message;
        /**
         * True left-aligns the message. False, the default, centers it.
         */
        public boolean messageLeft;
        /**
         * Chooses between the two button layouts in createContentView. True uses the "_style"
         * views with onHorizontal*Click; false uses the divider layout with onVertical*Click.
         */
        public boolean showButtons;
        /**
         * When non-null, create() installs this view instead of building one. No title, message,
         * button text or listener from this builder is applied to it.
         */
        public View contentView;
        public boolean linkMovement;
        /**
         * Horizontal title margin in dp. Only values above 0 replace the bean's padding on the
         * title's left and right.
         */
        public float titleMargin;
        /**
         * Margin in dp on each side of the screen. Only values above 0 replace the bean's width in
         * create().
         */
        public float horizontalMargin;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        /**
         * Message text size. Values of 0 or less fall back to the bean's textSize.
         */
        public float messageSize;
        /**
         * Color string handed to ColorUtils.parseColor2. When empty, the bean's textColor is used
         * instead.
         */
        public String messageColor;
        public boolean titleBold;

        public Builder2(Activity activity2) {
            Object[] objArr = {activity2};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1675934)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1675934);
                return;
            }
            // The defaults make the dialog cancelable by the back key but not by a touch outside
            // it, keep the title regular weight and leave message size and color to the bean.
            this.cancelable = true;
            this.canceledOnTouchOutside = false;
            // -1 is below the > 0 test in createContentView, so the bean's textSize is used until
            // setMessageSize sets a positive value.
            this.messageSize = -1.0f;
            this.messageColor = "";
            this.titleBold = false;
            this.activity = activity2;
        }

        /**
         * A null text hides the negative button in both layouts. A null listener leaves the button
         * visible but makes its clicks do nothing.
         */
        public Builder2 setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Same rules as setNegativeButton. Whether one or both texts are non-null also decides the
         * margins and the corner rounding of both buttons.
         */
        public Builder2 setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The second argument is DialogInterface.BUTTON_NEGATIVE. Nothing happens
         * when no listener was given. Clicks do not dismiss the dialog here; the listener has to
         * do that.
         */
        private void onHorizontalNegativeClick(Dialog dialog, View v) {
            Object[] objArr = {dialog, v};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2150225)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2150225);
            } else if (dialog != null && this.negativeListener != null) {
                this.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        /**
         * The second argument is DialogInterface.BUTTON_POSITIVE. As with the
         * negative button, dismissing is left to the listener.
         */
        private void onHorizontalPositiveClick(Dialog dialog, View v) {
            Object[] objArr = {dialog, v};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2571897)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2571897);
            } else if (dialog != null && this.positiveListener != null) {
                this.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        /**
         * True gives the message LinkMovementMethod so clickable spans in the CharSequence respond
         * to taps. False gives ScrollingMovementMethod.
         */
        public Builder2 setLinkMovement(boolean isLink) {
            this.linkMovement = isLink;
            return this;
        }

        public Builder2 setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Only read when a non-empty message is set.
         */
        public Builder2 setMessageLeft(boolean messageLeft) {
            this.messageLeft = messageLeft;
            return this;
        }

        public Builder2 setMessageColor(String messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        /**
         * Pass a value above 0 to override the bean's size. 0 or a negative value restores the
         * bean default.
         */
        public Builder2 setMessageSize(float messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        public Builder2 setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Applies Typeface.BOLD to the title only when a non-empty title is shown.
         */
        public Builder2 setTitleBold(boolean titleBold2) {
            this.titleBold = titleBold2;
            return this;
        }

        /**
         * Builds the dialog without showing it. The caller must call showSafely() on the result.
         */
        public KLDialog create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16590122)) {
                return (KLDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16590122);
            }
            // Each call makes a fresh SafeDialog, so calling create() twice gives two separate
            // dialogs from the same settings.
            SafeDialog dialog = new SafeDialog(this.activity, R.style.KLDialogStyle);
            // FEATURE_NO_TITLE must be requested before setContentView, or the
            // framework throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Only the bean lookup and the screen-width measurement use the application context.
            // The dialog and the dp conversion of bean.width use the activity.
            Context context = this.activity.getApplicationContext();
            KLDialogBean bean = KLDialogBean.getInstance(context);
            // A transparent window background lets the rounded GradientDrawable set on the content
            // view show its corners without the theme's window background behind them.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (this.contentView != null) {
                dialog.setContentView(this.contentView);
            } else {
                dialog.setContentView(createContentView(dialog, bean));
            }
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // The default width comes from bean.width in dp. For example, if dpToPx returns 840
            // for that value, the window becomes 840 px wide.
            int dialogWidth = DensityUtils2.dpToPx(this.activity, bean.width);
            // The margin replaces the bean width entirely. On a 1080 px wide screen with
            // horizontalMargin 16, if dpToPx(32) returns 96, the width is 1080 - 96 = 984 px.
            if (this.horizontalMargin > 0.0f) {
                dialogWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils2.dpToPx(context, this.horizontalMargin * 2.0f);
            }
            return new KLDialog(dialog, dialogWidth);
        }

        /**
         * Same contract as the horizontal handler: reports BUTTON_NEGATIVE and does nothing
         * without a listener.
         */
        private void onVerticalNegativeClick(Dialog dialog, View v) {
            Object[] objArr = {dialog, v};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9814677)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9814677);
            } else if (dialog != null && this.negativeListener != null) {
                this.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        /**
         * Same contract as the horizontal handler: reports BUTTON_POSITIVE and does nothing
         * without a listener.
         */
        private void onVerticalPositiveClick(Dialog dialog, View v) {
            Object[] objArr = {dialog, v};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9695030)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9695030);
            } else if (dialog != null && this.positiveListener != null) {
                this.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        /**
         * Inflates the dialog layout and styles it from the bean and the builder. It hides the
         * title and message when they are empty and sets up one of two button layouts chosen by
         * showButtons. The dialog argument is only captured by the click listeners, which pass it
         * back to the caller's listeners.
         */
        public final View createContentView(Dialog dialog, KLDialogBean dialogBean) {
            Object[] objArr = {dialog, dialogBean};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10890589)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10890589);
            }
            Activity activity2 = this.activity;
            View contentView = LayoutInflater.from(activity2).inflate(PaladinFacade.recordResult(R.layout.kl_ui_dialog_layout_dialog), null, false);
            // Kept in a variable because the buttons in the divider layout reuse it, so their
            // background blends with the body.
            int backgroundColor = ColorUtils.parseColor2(dialogBean.backgroundColor);
            GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColor);
            // Also reused as the radius for the buttons' bottom corners, which keeps them aligned
            // with the body's rounding.
            float borderRadius = (float) DensityUtils2.dpToPx(activity2, dialogBean.borderRadius);
            background.setCornerRadius(borderRadius);
            contentView.setBackground(background);
            // The same padding frames the title, the message sides and the "_style" buttons.
            int padding = DensityUtils2.dpToPx(activity2, dialogBean.padding);
            int buttonContentSpace = DensityUtils2.dpToPx(activity2, dialogBean.buttonContentSpace);
            TextView titleTxt = (TextView) contentView.findViewById(R.id.kl_dialog_title);
            // A null or empty title hides the view, so it takes no space.
            if (TextUtils.isEmpty(this.title)) {
                titleTxt.setVisibility(View.GONE);
            } else {
                titleTxt.setTextSize(dialogBean.titleSize);
                titleTxt.setTextColor(ColorUtils.parseColor2(dialogBean.titleColor));
                titleTxt.setHeight(DensityUtils2.dpToPx(activity2, dialogBean.titleLineHeight));
                titleTxt.setText(this.title);
                if (this.titleBold) {
                    titleTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                ViewGroup.MarginLayoutParams lpParam = (ViewGroup.MarginLayoutParams) titleTxt.getLayoutParams();
                // The top margin stays at padding and the bottom at 0 in both cases. Only the left
                // and right values change.
                if (this.titleMargin > 0.0f) {
                    lpParam.setMargins(DensityUtils2.dpToPx(activity2, this.titleMargin), padding, DensityUtils2.dpToPx(activity2, this.titleMargin), 0);
                } else {
                    lpParam.setMargins(padding, padding, padding, 0);
                }
                titleTxt.setLayoutParams(lpParam);
                titleTxt.setVisibility(View.VISIBLE);
            }
            TextView messageTxt = (TextView) contentView.findViewById(R.id.kl_dialog_message);
            // Both null and "" hide the message, so none of the size, color or movement settings
            // below are applied.
            if (TextUtils.isEmpty(this.message)) {
                messageTxt.setVisibility(View.GONE);
            } else {
                if (this.messageLeft) {
                    messageTxt.setGravity(Gravity.LEFT);
                } else {
                    messageTxt.setGravity(Gravity.CENTER);
                }
                // For example, setMessageSize(14f) uses 14, while the default -1 uses
                // dialogBean.textSize.
                if (this.messageSize > 0.0f) {
                    messageTxt.setTextSize(this.messageSize);
                } else {
                    messageTxt.setTextSize(dialogBean.textSize);
                }
                if (!TextUtils.isEmpty(this.messageColor)) {
                    messageTxt.setTextColor(ColorUtils.parseColor2(this.messageColor));
                } else {
                    messageTxt.setTextColor(ColorUtils.parseColor2(dialogBean.textColor));
                }
                messageTxt.setText(this.message);
                // The cap makes long text scroll inside the message view, through the movement
                // method set below, instead of making the dialog grow without limit.
                messageTxt.setMaxHeight(DensityUtils2.dpToPx(activity2, dialogBean.maxTextHeight));
                if (this.linkMovement) {
                    messageTxt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    messageTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                ViewGroup.MarginLayoutParams lpParam2 = (ViewGroup.MarginLayoutParams) messageTxt.getLayoutParams();
                // The message's top margin reuses buttonContentSpace, not the padding that the
                // title uses.
                lpParam2.setMargins(padding, buttonContentSpace, padding, 0);
                messageTxt.setLayoutParams(lpParam2);
                messageTxt.setVisibility(View.VISIBLE);
            }
            // The container is shown even when both button texts are null; in that case both
            // buttons and the spacer are hidden.
            if (this.showButtons) {
                View layout = contentView.findViewById(R.id.kl_dialog_layout_button_style);
                // A view of another Button type under this id would make the KLButton cast throw
                // ClassCastException.
                Button negativeBtn = (KLButton) contentView.findViewById(R.id.kl_dialog_negative_button_style);
                Space space = (Space) contentView.findViewById(R.id.kl_dialog_divider_horizontal_style);
                Button positiveBtn = (KLButton) contentView.findViewById(R.id.kl_dialog_positive_button_style);
                layout.setVisibility(View.VISIBLE);
                // With both buttons, the negative one has padding only on its left and the
                // positive one only on its right, and the Space between them stays visible. With
                // just one button, that button gets padding on both sides.
                if (this.negativeText != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) negativeBtn.getLayoutParams();
                    if (this.positiveText != null) {
                        lp.setMargins(padding, 0, 0, padding);
                        space.setVisibility(View.VISIBLE);
                    } else {
                        lp.setMargins(padding, 0, padding, padding);
                        space.setVisibility(View.GONE);
                    }
                    negativeBtn.setLayoutParams(lp);
                    // A null typeface keeps the button's current family.
                    negativeBtn.setTypeface(null, Typeface.BOLD);
                    negativeBtn.setText(this.negativeText);
                    // The lambda captures the dialog passed to createContentView, which create()
                    // supplies as its SafeDialog, so listeners receive that dialog.
                    negativeBtn.setOnClickListener(v -> onHorizontalNegativeClick(dialog, v));
                } else {
                    negativeBtn.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                }
                if (this.positiveText != null) {
                    ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) positiveBtn.getLayoutParams();
                    if (this.negativeText != null) {
                        lp2.setMargins(0, 0, padding, padding);
                    } else {
                        lp2.setMargins(padding, 0, padding, padding);
                    }
                    positiveBtn.setLayoutParams(lp2);
                    positiveBtn.setTypeface(null, Typeface.BOLD);
                    positiveBtn.setText(this.positiveText);
                    positiveBtn.setOnClickListener(v -> onHorizontalPositiveClick(dialog, v));
                } else {
                    positiveBtn.setVisibility(View.GONE);
                }
            } else {
                // Divider layout: a top divider separates the body from the buttons, a second
                // divider sits between them, and each button gets a background with only its
                // bottom corners rounded.
                TextView dividerVertical = (TextView) contentView.findViewById(R.id.kl_dialog_divider_vertical);
                View layout2 = contentView.findViewById(R.id.kl_dialog_layout_button);
                Button negativeBtn2 = (Button) contentView.findViewById(R.id.kl_dialog_negative_button);
                TextView dividerHorizontal = (TextView) contentView.findViewById(R.id.kl_dialog_divider_horizontal);
                Button positiveBtn2 = (Button) contentView.findViewById(R.id.kl_dialog_positive_button);
                dividerVertical.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                int buttonBorderWidth = DensityUtils2.dpToPx(activity2, dialogBean.buttonBorderWidth);
                int buttonBorderColor = ColorUtils.parseColor2(dialogBean.buttonBorderColor);
                // buttonBorderWidth sets the divider thickness, so a value of 0 leaves the
                // dividers invisible.
                dividerVertical.setHeight(buttonBorderWidth);
                dividerVertical.setBackgroundColor(buttonBorderColor);
                dividerHorizontal.setHeight(buttonBorderWidth);
                dividerHorizontal.setBackgroundColor(buttonBorderColor);
                // The top divider's top margin is buttonContentSpace, which gives the gap above
                // the buttons.
                ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) dividerVertical.getLayoutParams();
                lp3.setMargins(0, buttonContentSpace, 0, 0);
                dividerVertical.setLayoutParams(lp3);
                // Both buttons share this pixel height from bean.buttonHeight.
                int dashHeight = DensityUtils2.dpToPx(this.activity, dialogBean.buttonHeight);
                if (this.negativeText != null) {
                    negativeBtn2.setHeight(dashHeight);
                    negativeBtn2.setTextSize(dialogBean.buttonFontSize);
                    negativeBtn2.setTextColor(ColorUtils.parseColor2(dialogBean.negativeButtonColor));
                    negativeBtn2.setText(this.negativeText);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(backgroundColor);
                    // setCornerRadii takes x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left. Next to a positive button, only the bottom-left
                    // corner is rounded; alone, both bottom corners are.
                    if (this.positiveText != null) {
                        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, borderRadius, borderRadius});
                    } else {
                        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, borderRadius, borderRadius, borderRadius, borderRadius});
                    }
                    // A fresh drawable per button keeps the two sets of radii independent.
                    negativeBtn2.setBackground(gradientDrawable);
                    negativeBtn2.setVisibility(View.VISIBLE);
                    negativeBtn2.setOnClickListener(v -> onVerticalNegativeClick(dialog, v));
                } else {
                    negativeBtn2.setVisibility(View.GONE);
                    dividerHorizontal.setVisibility(View.GONE);
                }
                if (this.positiveText != null) {
                    positiveBtn2.setHeight(dashHeight);
                    positiveBtn2.setTextSize(dialogBean.buttonFontSize);
                    positiveBtn2.setTextColor(ColorUtils.parseColor2(dialogBean.positiveButtonColor));
                    positiveBtn2.setText(this.positiveText);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setColor(backgroundColor);
                    // Next to a negative button, only the bottom-right pair is borderRadius.
                    // Alone, both bottom corners are rounded, matching the body's bottom edge.
                    if (this.negativeText != null) {
                        gradientDrawable2.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, borderRadius, borderRadius, 0.0f, 0.0f});
                    } else {
                        gradientDrawable2.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, borderRadius, borderRadius, borderRadius, borderRadius});
                    }
                    positiveBtn2.setBackground(gradientDrawable2);
                    positiveBtn2.setVisibility(View.VISIBLE);
                    positiveBtn2.setOnClickListener(v -> onVerticalPositiveClick(dialog, v));
                } else {
                    positiveBtn2.setVisibility(View.GONE);
                }
            }
            return contentView;
        }
    }

    /**
     * Only stores its arguments and does not show anything. width2 is expected in pixels, as
     * computed by Builder2.create().
     */
    public KLDialog(SafeDialog dialog2, int width2) {
        Object[] objArr = {dialog2, Integer.valueOf(width2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15482622)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15482622);
            return;
        }
        this.dialog = dialog2;
        this.width = width2;
    }

    static {
        // Runs once, when the KLDialog class is initialized.
        PaladinFacade.recordId(5180735172204488839L);
    }
}
