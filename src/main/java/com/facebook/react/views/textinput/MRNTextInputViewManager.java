/*
 * Extends the text input manager with three extra commands for MRNEditText views: update an
 * attributed value, insert one, and delete text. getCommandsMap publishes the name-to-id pairs 101
 * to 103. The integer receiveCommand turns those ids back into names and calls the string
 * overload, which casts to MRNEditText and calls its methods. Other commands and other views fall
 * back to the parent. Each new view is a single-line MRNEditText with a done key, and
 * addEventEmitters swaps in its own editor-action listener that sends submit events.
 */
package com.facebook.react.views.textinput;

import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "AndroidTextInput")
public class MRNTextInputViewManager extends ReactTextInputManager {
    private static final String REACT_TEXT_CLASS = "MRNTextInputView";

    private static final String COMMAND_INSERT_ATTRIBUTED_VALUE = "insertAttributedValue";
    private static final String COMMAND_DELETE_TEXT = "deleteText";
    private static final String COMMAND_UPDATE_ATTRIBUTED_VALUE = "updateAttributedValue";

    /**
     * These ids must not match an id already in the parent map, or the integer receiveCommand
     * would capture that parent command for MRNEditText views.
     */
    private static final int COMMAND_ID_INSERT_ATTRIBUTED_VALUE = 101;
    private static final int COMMAND_ID_DELETE_TEXT = 102;
    private static final int COMMAND_ID_UPDATE_ATTRIBUTED_VALUE = 103;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // The parent map is extended in place. A null parent map is replaced by a new hash map so
        // the three entries can still be added.
        Map<String, Integer> commandsMap = super.getCommandsMap();
        if (commandsMap == null) {
            commandsMap = MapBuilder.newHashMap();
        }
        commandsMap.put(
                COMMAND_INSERT_ATTRIBUTED_VALUE,
                COMMAND_ID_INSERT_ATTRIBUTED_VALUE);
        commandsMap.put(
                COMMAND_DELETE_TEXT,
                COMMAND_ID_DELETE_TEXT
        );
        commandsMap.put(
                COMMAND_UPDATE_ATTRIBUTED_VALUE,
                COMMAND_ID_UPDATE_ATTRIBUTED_VALUE
        );
        return commandsMap;
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext,
                                 final ReactEditText editText) {
        super.addEventEmitters(reactContext, editText);
        // Only MRNEditText views get this listener, which replaces the one set by the parent call
        // above. Other ReactEditText views keep the parent's listener.
        if (editText instanceof MRNEditText){
            final MRNEditText innerEditText = (MRNEditText)editText;
            innerEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Covers any action in the IME action mask, plus IME_NULL, whose value 0 fails
                    // the mask test and so needs its own check.
                    if (((actionId & EditorInfo.IME_MASK_ACTION) != 0) ||
                            actionId == EditorInfo.IME_NULL) {
                        boolean blurOnSubmit = innerEditText.getBlurOnSubmit();
                        boolean isMultiline = innerEditText.isMultiline();

                        // The submit event carries the current text and is sent before focus is
                        // cleared.
                        getEventDispatcher(reactContext, innerEditText)
                                .dispatchEvent(
                                        new ReactTextInputSubmitEditingEvent(
                                                innerEditText.getId(), innerEditText.getText().toString()));

                        if (blurOnSubmit) {
                            innerEditText.clearFocus();
                        }

                        // Only a multiline input that keeps focus lets the action through, so that a line break is inserted
                        return !(!blurOnSubmit && isMultiline && !innerEditText.shouldSubmitOnReturn() &&
                                actionId != EditorInfo.IME_ACTION_NEXT &&
                                actionId != EditorInfo.IME_ACTION_PREVIOUS);
                    }
                    // A nonzero id with no bits in the mask is reported as handled, and no submit
                    // event is sent.
                    return true;
                }
            });
        }
    }



    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        MRNEditText mrnEditText = new MRNEditText(context);
        mrnEditText.setRequestFocusOptEnable(true);
        // Clears the multi-line flag so each new input starts single-line, which matches the done
        // return key set next.
        mrnEditText.setInputType(mrnEditText.getInputType() & (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        mrnEditText.setReturnKeyType("done");
        return mrnEditText;
    }

    /**
     * Ids 101 to 103 are routed through the string overload by name. An unmatched id, or a view
     * that is not an MRNEditText, goes to the parent unchanged.
     */
    @Override
    public void receiveCommand(@NotNull ReactEditText root, int commandId,
                               @Nullable ReadableArray args) {
        // 因为 mrnEdittext 多了几个方法，所以这里做了额外处理
        if (root instanceof MRNEditText) {
            switch (commandId) {
                case COMMAND_ID_INSERT_ATTRIBUTED_VALUE:
                    receiveCommand(root, COMMAND_INSERT_ATTRIBUTED_VALUE, args);
                    return ;
                case COMMAND_ID_DELETE_TEXT:
                    receiveCommand(root, COMMAND_DELETE_TEXT, args);
                    return ;
                case COMMAND_ID_UPDATE_ATTRIBUTED_VALUE:
                    receiveCommand(root, COMMAND_UPDATE_ATTRIBUTED_VALUE, args);
                    return ;
                default:
            }
        }
        super.receiveCommand(root, commandId, args);
    }

    @Override
    public void receiveCommand(@NotNull ReactEditText root, String commandId, @Nullable ReadableArray args) {
        if (root instanceof MRNEditText) {
            MRNEditText mrnEditText = (MRNEditText) root;
            switch (commandId) {
                case COMMAND_UPDATE_ATTRIBUTED_VALUE:
                    // Only the array in the first argument is used. Null args or a null first
                    // entry make the command a no-op.
                    if (args != null && !args.isNull(0)) {
                        ReadableArray array = args.getArray(0);
                        mrnEditText.setAttributedValue(array);
                    }
                    break;
                case COMMAND_INSERT_ATTRIBUTED_VALUE:
                    if (args != null && !args.isNull(0)) {
                        // Insert and delete are skipped while the view is disabled, but update
                        // still applies to a disabled view.
                        if (!root.isEnabled()) {
                            return;
                        }
                        mrnEditText.insertAttributedValue(args.getMap(0));
                    }
                    break;
                case COMMAND_DELETE_TEXT:
                    if (!root.isEnabled()) {
                        return;
                    }
                    mrnEditText.deleteText();
                    break;
                // Unknown names go to the parent's string handler, with the view still typed as
                // ReactEditText.
                default:{
                    super.receiveCommand(root, commandId, args);
                }
            }
        } else {
            super.receiveCommand(root, commandId, args);
        }

    }

    /**
     * The dispatcher is looked up from the view's tag on every event rather than stored.
     */
    private static EventDispatcher getEventDispatcher(
            ReactContext reactContext, ReactEditText editText) {
        return UIManagerHelper.getEventDispatcherForReactTag(reactContext, editText.getId());
    }

    @Override
    public String getName() {
        return REACT_TEXT_CLASS;
    }

    /**
     * Each of these prop setters passes its boolean unchanged to the matching MRNEditText setter.
     */
    @ReactProp(name = "disableLineBreakOnFocus")
    public void setDisableLineBreakOnFocus(MRNEditText editText, boolean disableLineBreakOnFocus) {
        editText.setDisableLineBreakOnFocus(disableLineBreakOnFocus);
    }

    @ReactProp(name = "disableRequestFocusFromNative")
    public void setDisableRequestFocusFromNative(MRNEditText editText, boolean disableRequestFocusFromNative) {
        editText.setDisableRequestFocusFromNative(disableRequestFocusFromNative);
    }
    @ReactProp(name = "focusableInTouchMode")
    public void setFocusableInTouchModeFromJS(MRNEditText editText, boolean focusableInTouchModeFromJS) {
        editText.setFocusableInTouchModeFromJS(focusableInTouchModeFromJS);
    }
}
