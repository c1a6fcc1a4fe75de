/*
 * Shows a two-button message dialog whose texts and click callback come from a Builder2. build
 * creates the fragment and attaches the builder; onViewCreated then copies the builder's values
 * into the inflated views, hides any view with null or empty text, and adopts the builder's
 * listener. Both button clicks go to that listener together with the fragment, so the listener
 * decides whether to dismiss. show resets DialogFragment's internal dismiss flags and then adds
 * the fragment itself.
 */
package com.meituan.epassport.base.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;

import java.lang.reflect.Field;

/**
 * A standard dialog.
 */
@Deprecated
public class SimpleDialogFragment extends DialogFragment {
    /**
     * Assigned in onViewCreated; until then these fields and the button getters return null.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;

    /**
     * Read only in onViewCreated; later changes are not reflected in the views.
     */
    public Builder2 builder;
    public ButtonClickListener clickListener;

    /**
     * Clicks are ignored when no listener is set.
     */
    private void onLeftClick(View view) {
        if (clickListener != null) {
            clickListener.onLeftClick(view, this);
        }
    }

    private void onRightClick(View view) {
        if (clickListener != null) {
            clickListener.onRightClick(view, this);
        }
    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true by reflection, as
     * the superclass show would, since show below does not call super; a failed lookup only prints
     * the stack trace.
     */
    public final void resetDismissState() {
        try {
            Field isDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            isDismissedField.setAccessible(true);
            isDismissedField.set(this, false);

            Field isShowsDialogField = DialogFragment.class.getDeclaredField("mShownByMe");
            isShowsDialogField.setAccessible(true);
            isShowsDialogField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the window's own title bar; the layout supplies the title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.epassport_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        leftButton = (TextView) view.findViewById(R.id.left_btn);
        rightButton = (TextView) view.findViewById(R.id.right_btn);

        // Both buttons take the theme's colorAccent, or black if it does not resolve.
        int[] attrs = new int[] {R.attr.colorAccent};
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        int accentColor = typedArray.getColor(0, Color.BLACK);
        leftButton.setTextColor(accentColor);
        rightButton.setTextColor(accentColor);
        typedArray.recycle();

        leftButton.setOnClickListener(SimpleDialogFragment.this::onLeftClick);
        rightButton.setOnClickListener(SimpleDialogFragment.this::onRightClick);

        // Without a builder the layout's default texts stay and clickListener keeps any value set
        // directly.
        if (builder != null) {
            titleView.setText(builder.title);
            contentView.setText(builder.content);
            leftButton.setText(builder.leftText);
            rightButton.setText(builder.rightText);
            // Replaces clickListener even when the builder's listener is null.
            clickListener = Builder2.getListener(builder);

            // For example, a builder with no leftText yields a dialog showing only the right
            // button.
            titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
            contentView.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
            leftButton.setVisibility(TextUtils.isEmpty(builder.leftText) ? View.GONE : View.VISIBLE);
            rightButton.setVisibility(TextUtils.isEmpty(builder.rightText) ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        resetDismissState();
        // commitAllowingStateLoss avoids an exception when called after the host has saved its
        // state, though the addition may then be lost on restore.
        manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss();
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * The dialog takes no action of its own on click; the callback must dismiss it if that is
     * wanted.
     */
    public interface ButtonClickListener {
        /**
         * Callback when user pressed the left button.
         *
         * @param v        clicked view
         * @param fragment dialog
         */
        void onLeftClick(View v, DialogFragment fragment);

        /**
         * Callback when user pressed the right button.
         *
         * @param v        clicked view
         * @param fragment dialog
         */
        void onRightClick(View v, DialogFragment fragment);
    }

    public void setBuilder(Builder2 builder) {
        this.builder = builder;
    }

    public static class Builder2 {
        public String title;
        public String content;
        public String leftText;
        public String rightText;
        public ButtonClickListener listener;

        /**
         * The fragment keeps this builder itself, so setters called before its view is created
         * still apply.
         */
        public SimpleDialogFragment build() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setBuilder(this);
            return fragment;
        }

        public Builder2 setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder2 setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder2 setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder2 setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder2 setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public static ButtonClickListener getListener(Builder2 builder) {
            return builder.listener;
        }
    }
}
