// Stand-in for the React Native renderer's ReactEditText (the native view of a JS TextInput).
package com.facebook.react.views.textinput;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/** The native view of a JS TextInput. */
public class ReactEditText extends EditText {
    /**
     * Starts true here even for a multiline input; in React Native the default is true only for
     * single-line inputs.
     */
    private boolean mBlurOnSubmit = true;

    public ReactEditText(Context context) {
        super(context);
    }

    public void setBlurOnSubmit(boolean blurOnSubmit) {
        mBlurOnSubmit = blurOnSubmit;
    }

    public boolean getBlurOnSubmit() {
        return mBlurOnSubmit;
    }

    public boolean isMultiline() {
        return (getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
    }

    /** A single-line input always submits on return; a multiline one only when it blurs on submit. */
    public boolean shouldSubmitOnReturn() {
        return !isMultiline() || mBlurOnSubmit;
    }

    /** Sets the IME action from its JS name ("done", "go", "next", "previous", "search", "send", "none"). */
    public void setReturnKeyType(String returnKeyType) {
        int action;
        switch (returnKeyType == null ? "" : returnKeyType) {
            case "go":
                action = EditorInfo.IME_ACTION_GO;
                break;
            case "next":
                action = EditorInfo.IME_ACTION_NEXT;
                break;
            case "previous":
                action = EditorInfo.IME_ACTION_PREVIOUS;
                break;
            case "search":
                action = EditorInfo.IME_ACTION_SEARCH;
                break;
            case "send":
                action = EditorInfo.IME_ACTION_SEND;
                break;
            case "none":
                action = EditorInfo.IME_ACTION_NONE;
                break;
            case "done":
                action = EditorInfo.IME_ACTION_DONE;
                break;
            // A null or unknown type gives UNSPECIFIED in this stub; React Native falls back to
            // DONE.
            default:
                action = EditorInfo.IME_ACTION_UNSPECIFIED;
                break;
        }
        setImeOptions(action);
    }
}
