/*
 * Checks that the resume handler turns a login error with code 101055 into a bind-conflict dialog,
 * then continues the stream with the user's choice through the callback given to the handler.
 * Other errors pass through unchanged. A second test recreates the activity while the dialog shows
 * and checks that the choice still reaches the subscriber of BindConflictDialog.show. Dialog parts
 * are found by position inside the message builder view, and the main looper is idled after each
 * step so fragment transactions and clicks take effect.
 */
package com.meituan.passport.handler.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;

import com.meituan.passport.dialogs.BindConflictDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.view.MessageDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/** A login failing with 101055 (phone bound to another account) asks through the bind-conflict dialog; other errors pass. */
@RunWith(RobolectricTestRunner.class)
public class ResumeDialogHandlerTest {

    @Test
    public void boundPhoneErrorShowsTheConflictDialogAndResumesWithTheChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback maps each emitted choice to a User whose username records it, so choice 1
        // reads back as "choice 1".
        ResumeDialogHandler handler = new ResumeDialogHandler(activity, new ResumeDialogHandler.UserResumeCallback() {
            @Override
            public Observable<User> onResume(Observable<Integer> source) {
                return source.map(new Func1<Integer, User>() {
                    @Override
                    public User call(Integer choice) {
                        User user = new User();
                        user.username = "choice " + choice;
                        return user;
                    }
                });
            }
        }, "password", "login");
        final List<User> users = new ArrayList<>();
        // The error carries the text shown in the dialog and code 101055. The subscriber has no
        // error handler, so only a success is expected here.
        handler.applyResume(Observable.<User>error(new ApiException("13800000000 已绑定其他账号", 101055, "bind")))
                .subscribe(users::add);
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is found by its fragment tag once the looper has run the show transaction.
        BindConflictDialog dialog = (BindConflictDialog) activity.getSupportFragmentManager().findFragmentByTag("binded");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertTrue(alert.isShowing());
        // the dialog's body is the builder, set as its view
        MessageDialogBuilder body = (MessageDialogBuilder) ((ViewGroup) alert.findViewById(R.id.custom)).getChildAt(0);
        assertEquals("13800000000 已绑定其他账号", body.messageView.getText().toString());
        // The builder's third child is the option with this text, and clicking it emits choice 1.
        TextView neverRegistered = (TextView) body.getChildAt(2);
        assertEquals("我没注册过", neverRegistered.getText().toString());
        neverRegistered.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one user arrives, and the dialog is closed after the click.
        assertEquals(1, users.size());
        assertEquals("choice 1", users.get(0).username);
        assertFalse(alert.isShowing());

        final List<Throwable> errors = new ArrayList<>();
        // Code 101005 is not handled, so the error reaches onError with its code kept.
        handler.applyResume(Observable.<User>error(new ApiException("密码错误", 101005, "login")))
                .subscribe(users::add, errors::add);
        assertEquals(101005, ((ApiException) errors.get(0)).code);
    }

    /** The conflict dialog, recreated with its screen while it shows, still hands the choice to the caller. */
    @Test
    public void choiceInDialogRecreatedWithItsScreenReachesTheCaller() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        final List<Integer> choices = new ArrayList<>();
        BindConflictDialog.show("13800000000 已绑定其他账号", controller.get()).subscribe(choices::add);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate rebuilds the activity, so the dialog is looked up again in the new activity's
        // fragment manager.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BindConflictDialog dialog = (BindConflictDialog) controller.get().getSupportFragmentManager().findFragmentByTag("binded");
        MessageDialogBuilder body = (MessageDialogBuilder) ((ViewGroup) dialog.getDialog().findViewById(R.id.custom)).getChildAt(0);
        body.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A single choice of 1 arrives through the subscription made before the recreate.
        assertEquals(Arrays.asList(1), choices);
    }
}
