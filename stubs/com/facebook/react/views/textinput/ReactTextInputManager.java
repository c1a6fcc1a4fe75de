// Stand-in for the React Native renderer's ReactTextInputManager (the view manager of JS TextInput).
package com.facebook.react.views.textinput;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Map;

/** Makes the native views of JS TextInputs and runs their focus and blur commands. */
public class ReactTextInputManager extends ViewManager<ReactEditText, Object> {
    public static final String REACT_CLASS = "AndroidTextInput";
    private static final int FOCUS_TEXT_INPUT = 1;
    private static final int BLUR_TEXT_INPUT = 2;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        return new ReactEditText(context);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("focusTextInput", FOCUS_TEXT_INPUT, "blurTextInput", BLUR_TEXT_INPUT);
    }

    @Override
    public void receiveCommand(ReactEditText reactEditText, int commandId, ReadableArray args) {
        if (commandId == FOCUS_TEXT_INPUT) {
            reactEditText.requestFocus();
        } else if (commandId == BLUR_TEXT_INPUT) {
            reactEditText.clearFocus();
        }
    }

    @Override
    public void receiveCommand(ReactEditText reactEditText, String commandId, ReadableArray args) {
        if ("focus".equals(commandId) || "focusTextInput".equals(commandId)) {
            reactEditText.requestFocus();
        } else if ("blur".equals(commandId) || "blurTextInput".equals(commandId)) {
            reactEditText.clearFocus();
        }
    }

    /**
     * Empty in this stub, so no change, focus, blur or submit events reach JS; React Native
     * attaches text, focus and editor-action listeners here.
     */
    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactEditText editText) {
    }
}
