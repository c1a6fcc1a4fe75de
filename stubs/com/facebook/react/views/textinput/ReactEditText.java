// Stand-in for the React Native renderer's ReactEditText (the native view of a JS TextInput).
package com.facebook.react.views.textinput;

import android.content.Context;
import android.widget.EditText;

/** The native view of a JS TextInput. */
public class ReactEditText extends EditText {
    public ReactEditText(Context context) {
        super(context);
    }
}
