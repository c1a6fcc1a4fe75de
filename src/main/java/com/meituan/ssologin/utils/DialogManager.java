/*
 * Builds and shows modal dialogs for one Context: alert dialogs, bottom-sheet option lists and a
 * blocking progress spinner. It also keeps references to what it showed so it can close them
 * later. Each show method first calls dismissDialogs, which closes the dialogs this manager
 * already tracks, and then stores the new dialog in currentDialog (and in progressDialog for the
 * spinner). Every public method and the constructor begin with a PatchProxy check: when isSupport
 * returns true, accessDispatch handles the call and the rest of the body is skipped. Taps are
 * reported back through the ItemClickListener and ConfirmListener callbacks declared at the end.
 */
package com.meituan.ssologin.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DialogManager {
    // Hotfix hook: when a patch is installed, calls are dispatched to it instead of running the body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to build every dialog, inflate layouts, resolve theme attributes and start the dial
     * intent. Dialogs need a window token, so this is expected to be a context that can host
     * windows, such as an Activity.
     */
    public Context context;
    /**
     * Most recent dialog shown by this manager. Only dismissDialogs sets it back to null; closing
     * a dialog by a button or the back key leaves it set.
     */
    public Dialog currentDialog;
    /**
     * Spinner created by showProgress. The same object is also stored in currentDialog, so
     * dismissDialogs reaches it through both fields.
     */
    public Dialog progressDialog;
    /**
     * Set true just before the spinner is shown. It is cleared by dismissDialogs, or by the
     * spinner's dismiss listener.
     */
    public boolean progressShowing;

    static {
        // Runs once, when the class is first initialized.
        PaladinFacade.recordId(4898997742251157802L);
    }

    public DialogManager(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 14549772)) {
            PatchProxy.accessDispatch(params, this, redirect, 14549772);
            return;
        }
        // Only the context is stored; no dialog exists until a show method runs.
        progressShowing = false;
        this.context = context;
    }

    public void dismissDialogs() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 4810516)) {
            PatchProxy.accessDispatch(params, this, redirect, 4810516);
            return;
        }
        // Any exception from dismiss is only logged. The finally block still nulls both fields, so
        // the next show call never starts with a stale reference.
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                // The flag is cleared here only if dismiss returned normally.
                progressShowing = false;
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        } finally {
            currentDialog = null;
            progressDialog = null;
        }
    }

    public void dismissProgress() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 12176357)) {
            PatchProxy.accessDispatch(params, this, redirect, 12176357);
            return;
        }
        // Closes only the spinner and leaves currentDialog as it is. progressShowing is not reset
        // here; the dismiss listener from showProgress also clears it when this field is null.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Throwable t) {
            LogUtils2.logException(t);
        } finally {
            progressDialog = null;
        }
    }

    public void showCallDialog(String phoneNumber){
        Object[] params = {phoneNumber};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 1203358)) {
            PatchProxy.accessDispatch(params, this, redirect, 1203358);
            return;
        }
        // Closes whatever this manager showed before, so a new dialog is not stacked on one it
        // already tracks.
        dismissDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(phoneNumber)
                .setPositiveButton(R.string.call_6000, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on a tel: URI hands the number to whichever app handles that
                        // scheme. The call is not placed from here.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5550100"));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.sso_ignore, new DialogInterface.OnClickListener() {
                    // Left empty because AlertDialog buttons close the dialog on their own.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // builder.show() both creates and displays the dialog, and its return value is what gets
        // tracked.
        currentDialog =  builder.show();
    }

    public void showBottomSheet(List<String> items, ItemClickListener listener) {
        Object[] params = {items, listener};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 148702)) {
            PatchProxy.accessDispatch(params, this, redirect, 148702);
            return;
        }
        // Whatever was showing is closed before the sheet is built.
        dismissDialogs();
        BottomSheetDialog sheet = new BottomSheetDialog(this.context);
        // Inflated with no parent and attachToRoot false, because setContentView on the sheet
        // supplies the container later. The layout id inflated is the value returned by
        // PaladinFacade.recordResult.
        View view = LayoutInflater.from(this.context).inflate(PaladinFacade.recordResult(R.layout.mail_details_chat_bottom_sheet_layout), null, false);
        // Rows are appended in list order, so the row for items.get(i) reports position i.
        LinearLayout content = view.findViewById(R.id.content);
        // An empty list adds no rows, leaving only the cancel button in the sheet.
        for (int i = 0; i < items.size(); ++i) {
            TextView optionItem = new TextView(this.context);
            // Each row is full width and has a fixed height, converted by LogUtils2.dp2px from 48.
            optionItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LogUtils2.dp2px(this.context,48f)
            ));
            optionItem.setText(items.get(i));
            optionItem.setTextSize(17f);
            optionItem.setTextColor(this.context.getResources().getColor(R.color.color_333333));
            optionItem.setGravity(Gravity.CENTER);
            // selectableItemBackground is resolved to a resource id in the current theme. That
            // style is then read back as a drawable at index 0, giving each row the theme's touch
            // feedback.
            TypedValue typedValue = new TypedValue();
            this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attr = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = this.context.getTheme().obtainStyledAttributes(typedValue.resourceId, attr);
            optionItem.setBackground(typedArray.getDrawable(0));
            // The TypedArray is returned to the system once its drawable has been read.
            typedArray.recycle();
            // The anonymous listener captures a final copy of i, so each row keeps its own index
            // while the loop variable moves on.
            final int idx = i;
            optionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only reports the index; the sheet stays open unless the listener
                    // closes it, for example through dismissDialogs.
                    listener.onItemClick(idx);

                }
            });
            content.addView(optionItem);
            // Dividers go only between rows. For example, three items give three rows and two
            // dividers, five children in all.
            if (i < items.size() - 1) {
                View divider = new View(this.context);
                // Each divider is full width and 0.5 converted by dp2px high.
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LogUtils2.dp2px(this.context, 0.5f)));
                divider.setBackgroundColor(this.context.getResources().getColor(R.color.color_e5e5e5));
                content.addView(divider);
            }
        }
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet directly; the item listener is not told.
                sheet.dismiss();
            }
        });
        // setContentView has to come first. It creates the design_bottom_sheet container that the
        // next line looks up; before this call, that lookup finds nothing.
        sheet.setContentView(view);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(sheet.getDelegate().findViewById(R.id.design_bottom_sheet));
        sheet.show();
        currentDialog = sheet;
        // STATE_EXPANDED after show opens the sheet at full height rather than at its collapsed
        // peek height, so a long list is not cut off when it first appears.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showSpannableBottomSheet(List<CharSequence> items, ItemClickListener listener) {
        Object[] params = {items, listener};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15082651)) {
            PatchProxy.accessDispatch(params, this, redirect, 15082651);
            return;
        }
        // Builds the same sheet as showBottomSheet. Because items are CharSequence, any spans they
        // carry are kept by setText and appear as styled text.
        dismissDialogs();
        BottomSheetDialog sheet = new BottomSheetDialog(this.context);
        View view = LayoutInflater.from(this.context).inflate(PaladinFacade.recordResult(R.layout.mail_details_chat_bottom_sheet_layout), null, false);
        LinearLayout content = view.findViewById(R.id.content);
        for (int i = 0; i < items.size(); ++i) {
            TextView optionItem = new TextView(this.context);
            optionItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LogUtils2.dp2px(this.context,48f)
            ));
            optionItem.setText(items.get(i));
            optionItem.setTextSize(17f);
            optionItem.setTextColor(this.context.getResources().getColor(R.color.color_333333));
            optionItem.setGravity(Gravity.CENTER);
            TypedValue typedValue = new TypedValue();
            this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attr = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = this.context.getTheme().obtainStyledAttributes(typedValue.resourceId, attr);
            optionItem.setBackground(typedArray.getDrawable(0));
            typedArray.recycle();
            final int idx = i;
            optionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the zero-based index, just as in showBottomSheet.
                    listener.onItemClick(idx);

                }
            });
            content.addView(optionItem);
            if (i < items.size() - 1) {
                View divider = new View(this.context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LogUtils2.dp2px(this.context, 0.5f)));
                divider.setBackgroundColor(this.context.getResources().getColor(R.color.color_e5e5e5));
                content.addView(divider);
            }
        }
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setContentView(view);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(sheet.getDelegate().findViewById(R.id.design_bottom_sheet));
        sheet.show();
        currentDialog = sheet;
        // Expanded after show, as in showBottomSheet.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showTitledBottomSheet(String title, List<String> items, ItemClickListener listener) {
        Object[] params = {title, items, listener};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 7310339)) {
            PatchProxy.accessDispatch(params, this, redirect, 7310339);
            return;
        }
        dismissDialogs();
        BottomSheetDialog sheet = new BottomSheetDialog(this.context);
        // This second layout also contains a sheet_title view above the options.
        View view = LayoutInflater.from(this.context).inflate(PaladinFacade.recordResult(R.layout.mail_details_chat_bottom_sheet_layout2), null, false);
        TextView sheetTitle = view.findViewById(R.id.sheet_title);
        // TextUtils.isEmpty treats null and "" alike. Either one hides the title with GONE, so it
        // takes no space.
        if (!TextUtils.isEmpty(title)){
            sheetTitle.setText(title);
            sheetTitle.setVisibility(View.VISIBLE);
        } else {
            sheetTitle.setVisibility(View.GONE);
        }
        LinearLayout content = view.findViewById(R.id.content);
        for (int i = 0; i < items.size(); ++i) {
            TextView optionItem = new TextView(this.context);
            optionItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LogUtils2.dp2px(this.context,48f)
            ));
            optionItem.setText(items.get(i));
            optionItem.setTextSize(17f);
            optionItem.setTextColor(this.context.getResources().getColor(R.color.color_333333));
            optionItem.setGravity(Gravity.CENTER);
            TypedValue typedValue = new TypedValue();
            this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attr = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = this.context.getTheme().obtainStyledAttributes(typedValue.resourceId, attr);
            optionItem.setBackground(typedArray.getDrawable(0));
            typedArray.recycle();
            final int idx = i;
            optionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index counts only option rows, never the title or dividers.
                    listener.onItemClick(idx);

                }
            });
            content.addView(optionItem);
            if (i < items.size() - 1) {
                View divider = new View(this.context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LogUtils2.dp2px(this.context, 0.5f)));
                divider.setBackgroundColor(this.context.getResources().getColor(R.color.color_e5e5e5));
                content.addView(divider);
            }
        }
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setContentView(view);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(sheet.getDelegate().findViewById(R.id.design_bottom_sheet));
        sheet.show();
        currentDialog = sheet;
        // Expanded after show so that the title and all rows are visible at once.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showConfirmDialog(String message, final ConfirmListener listener, String cancleText, String okText) {
        Object[] params = {message, listener, cancleText, okText};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 6468843)) {
            PatchProxy.accessDispatch(params, this, redirect, 6468843);
            return;
        }
        dismissDialogs();
        // Uses the sso_common_alert_dialog_style theme instead of the AppCompat alert theme used
        // by the other alerts.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.sso_common_alert_dialog_style);
        builder.setMessage(message).setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismissDialogs runs before the callback. If the listener opens another dialog
                // through this manager, that new dialog stays tracked and is not cleared
                // afterwards.
                dismissDialogs();
                // The listener may be null; the buttons then just close the dialog.
                if(listener != null){
                    listener.onConfirm();
                }
            }
        }).setNegativeButton(cancleText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialogs();
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
        // Closing with the back key or an outside touch calls neither callback, because no cancel
        // listener is set.
        currentDialog = builder.show();
    }

    public void showOptionalDialog(String message, final ConfirmListener listener, String cancleText, String okText){
        Object[] params = {message, listener, cancleText, okText};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 3120916)) {
            PatchProxy.accessDispatch(params, this, redirect, 3120916);
            return;
        }
        dismissDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(message);
        // A null or empty okText leaves out the positive button. If both texts are empty, the
        // dialog has no buttons and neither callback can run.
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialogs();
                    if(listener != null){
                        listener.onConfirm();
                    }
                }
            });
        }

        // Same rule for the negative button: it appears only when cancleText has text.
        if (!TextUtils.isEmpty(cancleText)) {
            builder.setNegativeButton(cancleText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialogs();
                            if(listener != null){
                                listener.onCancel();
                            }
                        }
            });
        }
        // Tracked like the other alerts, so a later dismissDialogs closes it.
        currentDialog = builder.show();
    }

    public void showProgress(String message) {
        Object[] params = {message};
        ChangeQuickRedirect redirect = DialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 1455403)) {
            PatchProxy.accessDispatch(params, this, redirect, 1455403);
            return;
        }
        // The whole sequence is wrapped so that any failure is logged and never reaches the
        // caller.
        try {
            dismissDialogs();
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The flag is cleared only when no spinner is tracked, or when the tracked one
                    // is this dialog. If a newer spinner has replaced it, the newer one keeps the
                    // flag true.
                    if (DialogManager.this.progressDialog == null || DialogManager.this.progressDialog == dialog) {
                        progressShowing = false;
                    }
                }
            });
            // Indeterminate, so it shows an endless spinner rather than a percentage.
            progressDialog.setIndeterminate(true);
            // A null or empty message skips setMessage, and the spinner appears on its own.
            if (!TextUtils.isEmpty(message)){
                progressDialog.setMessage(message);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the back key cannot close it. It stays until dismissProgress or
            // dismissDialogs is called.
            progressDialog.setCancelable(false);
            // Both fields point at the same spinner, so dismissDialogs closes it through either
            // one.
            currentDialog = progressDialog;
            this.progressDialog = progressDialog;
            progressShowing = true;
            progressDialog.show();
        } catch (Throwable t) {
            LogUtils2.logException(t);
        }
    }

    /**
     * position is the zero-based index into the list passed to the show method.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * onConfirm follows the positive button and onCancel the negative one, each after
     * dismissDialogs has run.
     */
    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
