/*
 * Shows a modal message dialog with an optional title, an optional message and up to two text
 * buttons. It is built from an inflated layout whose views are kept in public fields. The
 * constructor inflates that layout, so every setter can run right after construction, and each
 * setter hides its view when given empty or null text. Builder2 gathers the texts and one shared
 * listener, then build applies the title, the message, both buttons and finally the button bar
 * visibility, in that order.
 */
package com.meituan.msi.api.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;

public class MessageDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public TextView leftView;
    public TextView rightView;
    public LinearLayout buttonContainer;


    /**
     * Uses the msiShortCutDialog style. With cancelable false, the back key and outside taps do
     * not close the dialog, so a button listener has to call dismiss.
     */
    public MessageDialog(@NonNull Context context, boolean cancelable) {
        super(context, R.style.msiShortCutDialog);
        setCancelable(cancelable);
        initViews(context);
    }

    /**
     * 初始化布局
     */
    public final void initViews(Context context) {
        // Inflated with no parent, so the dialog window sizes the view. Each lookup below must
        // find its id in this layout, because the setters use these fields without checking them.
        View v = View.inflate(context, PaladinFacade.recordResult(R.layout.msi_message_dialog), null);
        titleView = (TextView) v.findViewById(R.id.message_dialog_title);
        messageView = (TextView) v.findViewById(R.id.message_dialog_message);
        leftView = (TextView) v.findViewById(R.id.message_dialog_left_view);
        rightView = (TextView) v.findViewById(R.id.message_dialog_right_view);
        buttonContainer = (LinearLayout) v.findViewById(R.id.message_dialog_bottom_container);

        setContentView(v);
    }


    /**
     * 设置左侧按钮
     *
     * @param text     文案,为空时不展示按钮
     * @param listener 监听
     */
    public void setLeftButton(String text, final DialogClickListener listener) {
        // Empty or null text hides the button and returns before its text or listener is touched,
        // so a listener set by an earlier call stays attached to the hidden view.
        if (TextUtils.isEmpty(text)) {
            leftView.setVisibility(View.GONE);
            return;
        } else {
            leftView.setVisibility(View.VISIBLE);
        }
        leftView.setText(text);
        // A click only forwards to the listener and does not dismiss the dialog. A null listener
        // makes the button do nothing.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(MessageDialog.this);
                }
            }
        });
    }

    /**
     * 展示的内容
     *
     * @param text 内容
     */
    public void setMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(text);
        }
    }


    /**
     * 设置右侧按钮
     *
     * @param text     文案,为空时不展示按钮
     * @param listener 监听
     */
    public void setRightButton(String text, final DialogClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            rightView.setVisibility(View.GONE);
            return;
        } else {
            rightView.setVisibility(View.VISIBLE);
        }

        rightView.setText(text);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(MessageDialog.this);
                }
            }
        });
    }


    public interface DialogClickListener {

        //按钮点击响应
        void onLeftClick(MessageDialog dialog);

        //按钮点击响应
        void onRightClick(MessageDialog dialog);
    }


    /**
     * A String overload of Dialog.setTitle that writes to the custom title view instead of the
     * window title. A call with a String argument resolves to this method, and empty text hides
     * the view.
     */
    public void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }

    /**
     * 如果左右按钮都为空控制 ，buttonContainer 不展示
     */
    public void updateButtonContainer(String leftText, String rightText) {
        // Uses the same emptiness test as the button setters, so when given the same texts the bar
        // is hidden exactly when both buttons are hidden. For example, a null left text with a
        // non-empty right text keeps the bar visible.
        boolean left = TextUtils.isEmpty(leftText);
        boolean right = TextUtils.isEmpty(rightText);
        if (left && right) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Any exception from Dialog.dismiss is discarded, so the caller gets no signal when the
        // dialog could not be removed.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show() {
        // Any exception from Dialog.show is discarded, so the caller cannot tell whether the
        // dialog appeared.
        try {
            super.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each setter stores its argument and returns this for chaining. No setter assigns leftText,
     * so it keeps its field value (null unless written directly), and a null value hides the left
     * button.
     */
    public static class Builder2 {
        public String leftText;
        public String rightText;
        public String message;
        public String title;
        public DialogClickListener listener;
        public Context context;


        public MessageDialog build() {
            // The dialog is always non-cancelable. The context must be set first, since it is
            // passed straight to the Dialog constructor.
            MessageDialog dialog = new MessageDialog(context, false);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setLeftButton(leftText, listener);
            dialog.setRightButton(rightText, listener);
            // 如果左右按钮都为空，则按钮区域不展示
            dialog.updateButtonContainer(leftText, rightText);
            return dialog;
        }

        public Builder2 setContext(Context context1) {
            context = context1;
            return this;
        }

        public Builder2 setTitle(String title1) {
            title = title1;
            return this;
        }

        public Builder2 setMessage(String message1) {
            message = message1;
            return this;
        }

        public Builder2 setRightText(String rightText1) {
            rightText = rightText1;
            return this;
        }

        public Builder2 setListener(DialogClickListener clickListener) {
            listener = clickListener;
            return this;
        }


    }

}
