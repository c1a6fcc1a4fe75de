/*
 * Builds a centred tip dialog from the epassport_dialog_tips layout and lets callers fill it in
 * through chained setters. The constructor inflates the layout and keeps references to its icon,
 * title, tips, button and image views. Each setter checks its view for null, updates it, and
 * returns the dialog, so calls can be chained after create. The window size is applied in onCreate
 * rather than in the constructor: the width is the screen width minus 100 dp and the height wraps
 * the content.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.utils.ScreenUtils;

/**
 * Each view field is null-checked before use, so a layout that lacks one of these ids makes that
 * setter do nothing instead of failing.
 */
public class TipsDialog extends Dialog {

    public ImageView icon;
    public TextView title;
    public TextView tips;
    public TextView button;
    public ImageView image;
    public Activity activity;

    public TipsDialog(@NonNull Activity context) {
        super(context, R.style.TipsDialog);
        this.activity = context;
        View view = createContentView();
        setContentView(view);
    }

    public final void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Example: on a 1080 px wide screen where dpToPx gives 300 px for 100 dp, the dialog
            // is 780 px wide, leaving a 150 px margin on each side.
            window.setLayout(ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(getContext(), 100.0F), MarginLayoutParams.WRAP_CONTENT);
        }
    }

    public final View createContentView() {
        // The layout is inflated with no parent, so the layout params on its root are ignored. The
        // width comes only from applyWindowLayout.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.epassport_dialog_tips, null);

        icon = contentView.findViewById(R.id.icon);
        title = contentView.findViewById(R.id.title);
        tips = contentView.findViewById(R.id.tips);
        button = contentView.findViewById(R.id.btn);
        image = contentView.findViewById(R.id.image_view);

        return contentView;
    }

    public TipsDialog setButtonRes(@StringRes int textRes, ButtonClickListener listener) {
        if (button != null) {
            button.setText(textRes);
            // A click does not dismiss the dialog by itself. The listener receives the dialog, not
            // the clicked view, and decides whether to close it.
            button.setOnClickListener(v -> onResButtonClick(listener, v));
        }
        return this;
    }

    public TipsDialog setButtonText(String text, ButtonClickListener listener) {
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(v -> onTextButtonClick(listener, v));
        }
        return this;
    }

    public TipsDialog setIconRes(@DrawableRes int res) {
        // A resource id of 0 is ignored, so the icon keeps its layout visibility. setImageRes has
        // no such check and shows the image for any id.
        if (icon != null && res != 0) {
            icon.setBackgroundResource(res);
            icon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TipsDialog setImageRes(@DrawableRes int res) {
        if (image != null) {
            image.setImageResource(res);
            image.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TipsDialog setTipsRes(@StringRes int res) {
        if (tips != null) {
            tips.setText(res);
        }
        return this;
    }

    /**
     * Accepts any CharSequence, so spanned or styled text keeps its formatting. setTipsText takes
     * only a plain String.
     */
    public TipsDialog setTips(CharSequence text) {
        if (tips != null) {
            tips.setText(text);
        }
        return this;
    }

    public TipsDialog setTipsText(String text) {
        if (tips != null) {
            tips.setText(text);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window size is set here, once the dialog is being created, rather than in the
        // constructor.
        applyWindowLayout();
    }

    public TipsDialog setTipsGravity(int gravity) {
        if (tips != null) {
            tips.setGravity(gravity);
        }
        return this;
    }

    public TipsDialog setTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
        return this;
    }

    public TipsDialog setTitleRes(@StringRes int res) {
        if (title != null) {
            title.setText(res);
        }
        return this;
    }

    private void onTextButtonClick(ButtonClickListener listener, View v) {
        listener.onClick(this);
    }

    private void onResButtonClick(ButtonClickListener listener, View v) {
        listener.onClick(this);
    }

    /**
     * Entry point for chaining, for example create(activity).setTitle(...).setButtonText(...).
     */
    public static TipsDialog create(@NonNull Activity context) {
        return new TipsDialog(context);
    }
    public interface ButtonClickListener {
        void onClick(TipsDialog dialog);
    }

    /**
     * Passes the value to setCancelable. With false, neither the back key nor a touch outside
     * cancels the dialog.
     */
    public TipsDialog setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        return this;
    }
}
