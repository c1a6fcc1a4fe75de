/*
 * Makes an EditText that reports soft-keyboard deletions as backspace key events. Each input
 * connection the view hands out is wrapped, and the wrapper forwards deletes back to the view as
 * key events, so key listeners on the view see them. Committing and finishing composed text pass
 * straight through to the wrapped connection.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackspaceEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each instance wraps one connection from onCreateInputConnection and keeps the owning view so
     * it can send key events back to it.
     */
    public static class BackspaceInputConnection extends InputConnectionWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BackspaceEditText editText;

        public BackspaceInputConnection(InputConnection target, BackspaceEditText editText2) {
            // The true flag makes the wrapper mutable, so its target can be replaced later through
            // setTarget.
            super(target, true);
            Object[] objArr = {target, editText2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy.isSupport accepts these arguments, accessDispatch takes over and
            // editText is left unset.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4564401)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4564401);
                return;
            }
            this.editText = editText2;
        }

        // Soft keyboards may delete text without a key event; send a DEL key down instead
        @Override // android.view.inputmethod.InputConnectionWrapper
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            Object[] objArr = {new Integer(beforeLength), new Integer(afterLength)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7173697)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7173697)).booleanValue();
            }
            // Both lengths are ignored, so a request to delete any number of characters becomes
            // one key-down event. The text is removed only by the view's own handling of that key,
            // and returning true reports the request as handled.
            this.editText.dispatchKeyEvent(new KeyEvent(0, 67));
            return true;
        }

        @Override // android.view.inputmethod.InputConnectionWrapper
        public boolean finishComposingText() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9310990)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9310990)).booleanValue();
            }
            // Plain delegation to the wrapped connection, unless PatchProxy takes the call.
            return super.finishComposingText();
        }

        @Override // android.view.inputmethod.InputConnectionWrapper
        public boolean commitText(CharSequence text, int newCursorPosition) {
            Object[] objArr = {text, new Integer(newCursorPosition)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 202420)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 202420)).booleanValue();
            }
            // Plain delegation, so typed text reaches the editor unchanged.
            return super.commitText(text, newCursorPosition);
        }
    }

    static {
        PaladinFacade.recordId(7859025976972273989L);
    }

    public BackspaceEditText(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 999930)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 999930);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Object[] objArr = {outAttrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10973313)) {
            return (InputConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10973313);
        }
        // A new wrapper is built on every call, around whatever connection the base EditText
        // creates for outAttrs.
        return new BackspaceInputConnection(super.onCreateInputConnection(outAttrs), this);
    }
}
