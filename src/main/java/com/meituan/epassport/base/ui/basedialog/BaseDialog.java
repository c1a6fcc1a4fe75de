/*
 * Builds and shows a configurable dialog fragment whose title, subtitle, body text, optional
 * custom view and button panel all come from one DialogParams object. Builder2 fills that object
 * and build() hands it to the fragment. onCreateView then applies it in a fixed order: title,
 * content text, custom view, button panel, then a deferred layout pass that depends on the earlier
 * steps. onStart sizes the full-screen window and positions rootView inside it by gravity and
 * windowType. show() attaches the fragment to the FragmentActivity found behind a Context, and
 * onDetach clears the views, callbacks and params.
 */
package com.meituan.epassport.base.ui.basedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.base.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A DialogFragment that draws everything from params; if params is null when the view is created,
 * the fragment dismisses itself instead of rendering.
 */
public class BaseDialog extends DialogFragment {
    /**
     * Source-only marker for the style argument of applyButtonStyle, which accepts only the values
     * 0, 1 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogStyle {

    }

    /**
     * Fluent builder whose self-typed generic lets subclass builders chain their own setters;
     * subclasses can override createDialog to return their own BaseDialog type while build() still
     * attaches the same params.
     */
    public static class Builder2<T extends Builder2> {

        /**
         * Shared with the dialog by reference in build(), so changes made through the builder
         * after build() are still seen by the dialog.
         */
        public DialogParams params;

        public Builder2() {
            params = new DialogParams();
            // Starts with an empty list so addButton can append without a null check, and so
            // initButtonPanel sees zero buttons rather than null.
            params.buttons = new ArrayList<>();
        }

        public T setTitle(@Nullable String title) {
            params.title = title;
            return (T) this;
        }

        /**
         * Sets the body text shown in contentView; the subtitle in setupTitle reads params.message
         * instead, so this does not fill the subtitle.
         */
        public T setMessage(@Nullable String message) {
            params.messageText = message;
            return (T) this;
        }

        /**
         * Stored in params.titleSize, which setupContentText applies as contentView's gravity;
         * zero there means Gravity.CENTER.
         */
        public T setGravity2(int gravity) {
            params.titleSize = gravity;
            return (T) this;
        }

        /**
         * The dialog's button style, kept apart from buttonGravity, which onStart uses as the
         * window background drawable. The button panel's layout follows the button count.
         */
        public T setButtonStyle(int style) {
            params.buttonStyle = style;
            return (T) this;
        }

        /**
         * Each call replaces params.positiveButton and appends it, so call order decides the slot:
         * first call goes to positiveButton, second to negativeButton, third to neutralButton, and
         * later ones become rows in the vertical container. The color is passed to setTextColor,
         * and applyButtonStyle later reads the button's textColor as its style.
         */
        public T addButton(String title, int color, ClickCallback clickCallback) {
            params.positiveButton = new DialogParams.DialogButton();
            params.positiveButton.setText(title);
            params.positiveButton.setTextColor(color);
            params.positiveButton.setListener(clickCallback);

            params.buttons.add(params.positiveButton);

            return (T) this;
        }

        /**
         * Creates the dialog through the overridable createDialog factory, then attaches params;
         * the fragment must get params this way before its view is created.
         */
        public <T extends BaseDialog> T build() {
            BaseDialog dialog = createDialog();
            dialog.params = params;

            return (T) dialog;
        }

        @NonNull
        public <T extends BaseDialog> T createDialog() {
            return (T) new BaseDialog();
        }
    }

    /**
     * Null until build() sets it, and nulled again in onDetach, so a detached instance shown again
     * dismisses itself in onCreateView.
     */
    public DialogParams params;

    public interface ClickCallback<T extends BaseDialog> {
        void onClick(T dialog);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface ShowCallback {
        void onShow();
    }

    public View rootView;
    public LinearLayout parentPanel;
    public TextView titleView;
    public TextView subtitleView;
    public TextView contentView;
    public RelativeLayout topPanel;
    public ViewGroup contentPanel;
    public ViewStub buttonPanelStub;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public NestedScrollView buttonScrollView;

    public ShowCallback showCallback;
    public DismissCallback dismissCallback;
    public View dividerView;
    public View scrollIndicator;
    public LinearLayout verticalButtonContainer;
    public DisplayMetrics displayMetrics;

    public enum DialogMode {
        NORMAL
    }

    /**
     * DialogMode has a single constant, so this field always holds NORMAL.
     */
    public DialogMode mode = DialogMode.NORMAL;

    public BaseDialog() {
        // Calling setStyle in the constructor ensures the no-title style and the dialog theme are
        // in place before the fragment creates its Dialog.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    /**
     * Walks down the ContextWrapper chain and returns the first FragmentActivity it meets; if none
     * is found, it returns the first context that is not a wrapper, which may not be an activity
     * at all.
     */
    public final Context unwrapActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public void dismiss() {
        // super.dismiss commits a fragment transaction, which can throw, for example after the
        // activity saved its state; the exception is logged instead of crashing the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            EPassportLogger.logException("BaseDialog dismiss fail", e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Wrapped like dismiss so that repeated or late dismissals, such as the one posted from
        // onCreateView, only log a failure.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            EPassportLogger.logException("BaseDialog dismissAllowingStateLoss fail", e);
        }
    }

    /**
     * A nonzero titleColor is used as a string resource id whose text overwrites params.title;
     * messageColor plays the same role for params.message. Each text view is shown only when its
     * text is non-empty.
     */
    public final void setupTitle() {
        if (params.titleColor != 0) {
            params.title = getText(params.titleColor).toString();
        }
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(params.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (params.messageColor != 0) {
            params.message = getText(params.messageColor).toString();
        }
        if (!TextUtils.isEmpty(params.message)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(params.message);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        //标题和副标题都为空
        if (TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.message)) {
            // topPanel is only ever hidden here, never re-shown, because the view is inflated
            // fresh for each onCreateView.
            topPanel.setVisibility(View.GONE);
        }
    }

    /**
     * A nonzero messageSize is treated as a string resource id whose text overwrites
     * params.messageText before the empty check.
     */
    public final void setupContentText() {
        if (params.messageSize != 0) {
            params.messageText = getText(params.messageSize).toString();
        }
        if (!TextUtils.isEmpty(params.messageText)) {
            contentView.setText(params.messageText);

            // The movement method is set only when there is text, so link or scroll handling in
            // params.movementMethod applies only to a visible body.
            contentView.setMovementMethod(params.movementMethod);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // titleSize holds a Gravity value from setGravity2; for example Gravity.START left-aligns
        // the body, while 0 falls back to centered text.
        if (params.titleSize != 0) {
            contentView.setGravity(params.titleSize);
        } else {
            contentView.setGravity(Gravity.CENTER);
        }

        if (params.buttonTextSize != 0) {
            // buttonTextSize is passed as the extra line spacing in pixels with a multiplier of 1,
            // so 6 adds 6 px between lines.
            contentView.setLineSpacing(params.buttonTextSize, 1);
        }

        // setPadding takes left, top, right, bottom, so dialogPaddingTop, dialogWidth,
        // dialogMargin and dialogHeight fill those four sides in that order.
        contentView.setPadding(params.dialogPaddingTop, params.dialogWidth, params.dialogMargin, params.dialogHeight);
    }

    /**
     * Hook for subclasses; it is called only when params supplies no custom view, and a null
     * return adds nothing.
     */
    public View createCustomView(ViewGroup contentPanel) {
        return null;
    }

    public final void setupCustomView() {
        // A nonzero titleGravity is used as a layout resource, inflated against contentPanel for
        // its layout params but not attached, and it replaces any customView already in params.
        if (params.titleGravity != 0) {
            params.customView = LayoutInflater
                    .from(getActivity())
                    .inflate(params.titleGravity, contentPanel,
                            false);
        }
        if (params.customView != null) {
            // A view can have only one parent, so it is removed from contentPanel and from any
            // other parent before addView; this also lets the same customView survive a second
            // onCreateView.
            contentPanel.removeView(params.customView);

            if (params.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.customView.getParent()).removeView(params.customView);
            }
            contentPanel.addView(params.customView);

            LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // Drops the body text's bottom margin so the custom view sits directly under it.
            messageParams.setMargins(messageParams.leftMargin, messageParams.topMargin, messageParams.rightMargin, 0);
        } else {
            // This local shadows the contentView field, which is why the margin lines below use
            // this.contentView.
            View contentView = createCustomView(contentPanel);

            if (contentView != null) {
                contentPanel.removeView(contentView);
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                contentPanel.addView(contentView);

                LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
                messageParams.setMargins(messageParams.leftMargin, messageParams.topMargin, messageParams.rightMargin, 0);
            }
        }
    }

    /**
     * More than two buttons selects the vertical panel layout, and up to two the horizontal one;
     * the stub is inflated even with no buttons, and its child views are looked up in whichever
     * layout was chosen.
     */
    public final void initButtonPanel() {
        List<DialogParams.DialogButton> buttons = params.buttons;
        if (buttons != null && buttons.size() > 2) {
            buttonPanelStub.setLayoutResource(R.layout.buttonpanel_vertical_basedialog);
        } else {
            buttonPanelStub.setLayoutResource(R.layout.buttonpanel_horizontal_basedialog);
        }

        View stubView = buttonPanelStub.inflate();

        neutralButton = (Button) stubView.findViewById(R.id.button_neutral);
        negativeButton = (Button) stubView.findViewById(R.id.button_negative);
        positiveButton = (Button) stubView.findViewById(R.id.button_positive);
        dividerView = stubView.findViewById(R.id.view_divider);
        verticalButtonContainer = (LinearLayout) stubView.findViewById(R.id.linearlayout_button_vertical);
        buttonScrollView = (NestedScrollView) stubView.findViewById(R.id.nestedScrollview_button);

        List<DialogParams.DialogButton> buttonList = params.buttons;
        if (buttonList == null || buttonList.size() == 0) {
            // Once inflated, a ViewStub forwards setVisibility to the view it inflated, so this
            // hides the whole button panel.
            buttonPanelStub.setVisibility(View.GONE);
            scrollIndicator.setVisibility(View.GONE);
        } else {
            scrollIndicator.setVisibility(View.VISIBLE);
            // setupButtons is only reached with at least one button, so its switch never sees a
            // size of zero.
            setupButtons();
        }
    }

    /**
     * The style comes from each DialogButton's textColor: 0 gives plain text in the
     * normalButtonBackground color, 1 gives fake-bold text in the highlightButtonBackground color,
     * 2 leaves the button unchanged, and any other value throws. The method returns early without
     * an activity because ContextCompat.getColor needs a Context.
     */
    public final void applyButtonStyle(Button button, @DialogStyle int style) {
        if (getActivity() == null) {
            return;
        }

        switch (style) {
            case 0:
                button.getPaint().setFakeBoldText(false);
                button.setTextColor(ContextCompat.getColor(getActivity(), params.normalButtonBackground));
                break;
            case 1:
                button.getPaint().setFakeBoldText(true);
                button.setTextColor(ContextCompat.getColor(getActivity(), params.highlightButtonBackground));
                break;
            case 2:
                break;
            default:
                throw new IllegalArgumentException("Button style does not exist");
        }
    }

    public final void handleButtonClick(final DialogParams.DialogButton button) {
        // Dismissal uses the state-loss variant so a click arriving after the activity saved its
        // state does not throw; the listener still runs and receives this dialog.
        if (params.autoDismiss) {
            dismissAllowingStateLoss();
        }

        if (button.listener != null) {
            button.listener.onClick(this);
        }
    }

    /**
     * Maps params.buttons by index onto the inflated buttons: index 0 to positive, 1 to negative
     * and 2 to neutral. A null entry returns at once, leaving later buttons without text or
     * listeners. For each button, a nonzero textSize is read as a string resource that replaces
     * its text.
     */
    public final void setupButtons() {
        switch (params.buttons.size()) {
            case 1: {
                buttonPanelStub.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                // With a single button there is nothing to separate, so the divider is hidden; the
                // two-button case shows it.
                dividerView.setVisibility(View.GONE);

                final DialogParams.DialogButton positive = params.buttons.get(0);
                if (positive == null) {
                    return;
                }

                if (positive.textSize != 0) {
                    positive.text = getText(positive.textSize).toString();
                }
                positiveButton.setText(positive.text);
                applyButtonStyle(positiveButton, positive.textColor);

                // The DialogButton is captured as final so each click listener dispatches its own
                // entry through handleButtonClick.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(positive);
                    }
                });
                break;
            }
            case 2: {
                buttonPanelStub.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);

                final DialogParams.DialogButton positive = params.buttons.get(0);
                if (positive == null) {
                    return;
                }

                if (positive.textSize != 0) {
                    positive.text = getText(positive.textSize).toString();
                }
                positiveButton.setText(positive.text);
                applyButtonStyle(positiveButton, positive.textColor);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(positive);
                    }
                });

                final DialogParams.DialogButton negative = params.buttons.get(1);
                if (negative == null) {
                    return;
                }

                if (negative.textSize != 0) {
                    negative.text = getText(negative.textSize).toString();
                }
                negativeButton.setText(negative.text);
                applyButtonStyle(negativeButton, negative.textColor);

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(negative);
                    }
                });

                break;
            }
            // Reached for three or more buttons, which initButtonPanel pairs with the vertical
            // layout holding the neutral button and the extra container.
            default: {
                buttonPanelStub.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                neutralButton.setVisibility(View.VISIBLE);

                final DialogParams.DialogButton positive = params.buttons.get(0);
                if (positive == null) {
                    return;
                }

                if (positive.textSize != 0) {
                    positive.text = getText(positive.textSize).toString();
                }
                positiveButton.setText(positive.text);
                applyButtonStyle(positiveButton, positive.textColor);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(positive);
                    }
                });

                final DialogParams.DialogButton negative = params.buttons.get(1);
                if (negative == null) {
                    return;
                }

                if (negative.textSize != 0) {
                    negative.text = getText(negative.textSize).toString();
                }
                negativeButton.setText(negative.text);
                applyButtonStyle(negativeButton, negative.textColor);

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(negative);
                    }
                });

                final DialogParams.DialogButton neutral = params.buttons.get(2);
                if (neutral == null) {
                    return;
                }

                if (neutral.textSize != 0) {
                    neutral.text = getText(neutral.textSize).toString();
                }
                neutralButton.setText(neutral.text);
                applyButtonStyle(neutralButton, neutral.textColor);

                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(neutral);
                    }
                });

                if (params.buttons.size() <= 3) {
                    return;
                }

                // Buttons beyond the third are built in code. For five buttons, indices 3 and 4
                // each add a 0.5dp divider and then a 50dp-high, 16sp button, so the container
                // gains four views. The container is detached from buttonScrollView while the rows
                // are added and reattached afterwards.
                buttonScrollView.removeView(verticalButtonContainer);
                for (int i = 3; i < params.buttons.size(); i++) {
                    final DialogParams.DialogButton item = params.buttons.get(i);
                    if (item == null) {
                        return;
                    }

                    // Creating views and reading resources needs an attached activity, so the loop
                    // stops if the fragment has lost it.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }

                    View dividerView = new View(getActivity());
                    dividerView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.color_E5E5E5));
                    dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_0_5)));
                    verticalButtonContainer.addView(dividerView);

                    Button button = new Button(getContext());
                    button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_50)));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                    button.setGravity(Gravity.CENTER);

                    if (item.textSize != 0) {
                        item.text = getText(item.textSize).toString();
                    }
                    button.setText(item.text);

                    // A null background strips the default button look so these rows match the
                    // flat inflated buttons; applyButtonStyle then sets weight and color as for
                    // the first three.
                    button.setBackground(null);
                    applyButtonStyle(button, item.textColor);

                    verticalButtonContainer.addView(button);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonClick(item);
                        }
                    });


                }
                buttonScrollView.addView(verticalButtonContainer);
                break;
            }
        }
    }

    /**
     * Must run after setupCustomView, because a single child in contentPanel is taken to mean no
     * custom view was added. Line counts are read in posted runnables, since a TextView has no
     * line count until it has been laid out. Each runnable checks isAdded because it may run after
     * the fragment is detached.
     */
    public final void adjustContentLayout() {
        if (!TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.messageText)) {
            if (contentPanel.getChildCount() == 1) {
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            // A one-line title alone is centered in an 80dp-high top panel with no
                            // padding; a wrapped title keeps its natural height with 20dp padding
                            // on all sides.
                            if (titleView.getLineCount() == 1) {
                                topPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        getResources().getDimensionPixelOffset(R.dimen.dp_80)));
                                topPanel.setPadding(0, 0, 0, 0);
                                topPanel.setGravity(Gravity.CENTER);
                            } else {
                                topPanel.setPadding(
                                        getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_20));
                            }
                        }

                    }
                });

            }

        }

        if (!TextUtils.isEmpty(params.messageText) && TextUtils.isEmpty(params.title)) {
            if (contentPanel.getChildCount() == 1) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            // A one-line body alone becomes an 80dp-high centered block with no
                            // padding; a longer body drops its vertical margins and gets 20dp top
                            // and bottom padding.
                            if (contentView.getLineCount() == 1) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        getResources().getDimensionPixelOffset(R.dimen.dp_80));
                                layoutParams.gravity = Gravity.CENTER;
                                contentView.setLayoutParams(layoutParams);

                                contentView.setPadding(0, 0, 0, 0);
                                contentView.setGravity(Gravity.CENTER);
                            } else {
                                LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                                messageParams.setMargins(messageParams.leftMargin, 0, messageParams.rightMargin, 0);
                                contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, getResources().getDimensionPixelOffset(R.dimen.dp_20));
                            }
                        }
                    }
                });

            } else {
                //有customView时只修改contentView的paddingTop
                contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, 0);
            }
        }
    }

    /**
     * Looks up the views first so onDetach and the posted dismiss have fields to work with, even
     * when params is null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.epassport_basedialog_base_dialog, container, false);

        // Track views of concern
        titleView = (TextView) rootView.findViewById(R.id.title);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
        contentView = (TextView) rootView.findViewById(R.id.content);
        topPanel = (RelativeLayout) rootView.findViewById(R.id.topPanel);
        contentPanel = (ViewGroup) rootView.findViewById(R.id.contentPanel);
        buttonPanelStub = (ViewStub) rootView.findViewById(R.id.buttonPanel);
        scrollIndicator = rootView.findViewById(R.id.scrollIndicatorDown);
        parentPanel = (LinearLayout) rootView.findViewById(R.id.parentPanel);

        // params can be null if the framework recreates the fragment through its no-argument
        // constructor, or after onDetach; the dismiss is posted to run after view creation rather
        // than during it.
        if (params == null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            });

            return rootView;
        }

        // Order matters: the content text must be set before setupCustomView adjusts its margins,
        // and adjustContentLayout needs the final child count of contentPanel.
        setupTitle();
        setupContentText();

        setupCustomView();
        initButtonPanel();

        adjustContentLayout();

        //自定义dialog的材质
        if (params.messageGravity == 0) {
            parentPanel.setBackgroundResource(R.drawable.epassport_biz_bg_base_dialog);
        } else {
            parentPanel.setBackgroundResource(params.messageGravity);
        }

        setCancelable(params.cancelable);

        // Runs once on the first layout and then unregisters itself. For centered dialogs with
        // windowType 1001 or 1002 whose measured height exceeds the dp_387 dimension, it caps the
        // height at that value and fixes the width. displayMetrics comes from onStart, so nothing
        // happens if onStart has not filled it.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);

                int rootViewHeight = rootView.getMeasuredHeight();

                boolean isNeedLimitSize = false;//存在部分弹框需要固宽

                if (params.windowType == 1002
                        || params.windowType == 1001) {
                    isNeedLimitSize = true;
                }


                if (!isAdded() || displayMetrics == null || params.gravity != Gravity.CENTER) {
                    return;
                }

                if (!isNeedLimitSize) {
                    return;
                }

                if (rootViewHeight > getResources().getDimensionPixelOffset(R.dimen.dp_387)) {
                    FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // 这里把宽高和gravity设置成合适的值
                    if (params.windowType == 1002) {
                        // 270dip is converted with the screen density, so at a density of 3.0 the
                        // width becomes 810 px.
                        rootLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, displayMetrics);
                    } else if (params.windowType == 1001) {
                        // The width is widthPixels minus what ScreenUtils.dpToPx returns for 50;
                        // on a 1080 px screen where that is 150, the width is 930 px.
                        rootLayoutParams.width = displayMetrics.widthPixels - ScreenUtils.dpToPx(getActivity(), 50f);
                    }

                    rootLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_387);
                    rootLayoutParams.gravity = Gravity.CENTER;
                    rootView.setLayoutParams(rootLayoutParams);

                    LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    // With the height capped, the body gets 20/10/10/20dp margins (left, top,
                    // right, bottom) and a 10dp right padding, while its other paddings are kept.
                    contentParams.setMargins(
                            getResources().getDimensionPixelOffset(R.dimen.dp_20),
                            getResources().getDimensionPixelOffset(R.dimen.dp_10),
                            getResources().getDimensionPixelOffset(R.dimen.dp_10),
                            getResources().getDimensionPixelOffset(R.dimen.dp_20));
                    contentView.setLayoutParams(contentParams);
                    contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), getResources().getDimensionPixelOffset(R.dimen.dp_10), contentView.getPaddingBottom());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases view, callback and params references when the fragment leaves its activity;
        // params becoming null makes a later onCreateView on this instance dismiss itself.
        parentPanel = null;
        positiveButton = null;
        negativeButton = null;
        neutralButton = null;
        titleView = null;
        subtitleView = null;
        contentView = null;
        topPanel = null;
        contentPanel = null;
        buttonPanelStub = null;
        buttonScrollView = null;

        showCallback = null;
        dismissCallback = null;
        dividerView = null;
        scrollIndicator = null;
        verticalButtonContainer = null;
        params = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The callback runs after the framework's own dismiss handling, for any dismissal path,
        // including the back key when cancelable.
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss();
        }
    }

    /**
     * The window is made full-screen, anchored at the top with y set to 1, and rootView's
     * FrameLayout params then decide where the visible dialog sits inside it. displayMetrics is
     * refilled on every start so these sizes follow the current display.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            displayMetrics = new DisplayMetrics();
            Activity activity = getActivity();
            if (activity != null && isAdded()) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                Window window = dialog.getWindow();
                if (window != null) {
                    window.getDecorView().setFitsSystemWindows(true);

                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.gravity = Gravity.TOP;
                    lp.y = 1;
                    window.setAttributes(lp);

                    FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    if (params != null) {
                        //自定义window背景
                        if (params.buttonGravity > 0) {
                            window.setBackgroundDrawableResource(params.buttonGravity);
                        }

                        //Dialog 的gravity
                        if (params.gravity == Gravity.BOTTOM) {
                            rootLayoutParams.gravity = Gravity.BOTTOM;
                            rootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            rootLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            // 这里把宽高和gravity设置成合适的值
                            if (params.windowType == 1001) {
                                rootLayoutParams.width = displayMetrics.widthPixels - ScreenUtils.dpToPx(getActivity(), 50f);
                                rootLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else if (params.windowType == 1003) {
                                window.setBackgroundDrawableResource(R.color.biz_transparent);
                                rootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            } else if (params.windowType == 1004) {
                                rootLayoutParams.width = displayMetrics.widthPixels - ScreenUtils.dpToPx(getActivity(), 105f);
                                rootLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                if (!getResources().getBoolean(R.bool.isTablet)) {
                                    rootLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, displayMetrics);
                                }
                                rootLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            rootLayoutParams.gravity = Gravity.CENTER;

                        }

                        rootView.setLayoutParams(rootLayoutParams);
                    }
                }
            }

            // onStart runs on every start of the fragment, so the show callback can fire again,
            // for example after returning to the activity while the dialog is still showing.
            if (dialog.isShowing() && this.showCallback != null) {
                this.showCallback.onShow();
            }
        }
    }

    /**
     * Adds the fragment under the tag "dialog" with commitAllowingStateLoss, so showing after the
     * activity saved its state does not throw. A finishing activity shows nothing, and any
     * exception here, including a failed cast when no FragmentActivity is found, is swallowed.
     */
    public void show(Context context) {
        try {
            FragmentActivity activity = (FragmentActivity) unwrapActivity(context);
            if (activity != null && !activity.isFinishing()) {
                activity.getSupportFragmentManager().beginTransaction().add(this, "dialog").commitAllowingStateLoss();

            }
        } catch (Exception ignored) {

        }
    }
}
