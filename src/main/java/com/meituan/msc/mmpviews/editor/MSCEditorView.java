/*
 * An EditText for the editor element, created with a view id equal to its tag and holding the map
 * of editor prop methods its manager supplies. The placeholder becomes the hint, and read-only
 * turns off focus and the cursor so the text cannot be edited.
 */
package com.meituan.msc.mmpviews.editor;

import android.widget.EditText;

import com.meituan.msc.uimanager.ThemedReactContext;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The editor element: an editable text field showing its placeholder while empty; read-only
 * takes its input away. Its manager hands it the methods marked @EditorProp.
 */
public class MSCEditorView extends EditText {
    public final Map<String, Method> editorPropMethods;
    /** The scene token the page gave the editor. */
    public String sceneToken;
    public boolean readOnly;

    public MSCEditorView(int tag, ThemedReactContext context, Map<String, Method> editorPropMethods) {
        super(context);
        setId(tag);
        this.editorPropMethods = editorPropMethods;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Read-only is stored and also reflected in both focus flags and the cursor; turning it
        // off restores all three.
        setFocusable(!readOnly);
        setFocusableInTouchMode(!readOnly);
        setCursorVisible(!readOnly);
    }
}
