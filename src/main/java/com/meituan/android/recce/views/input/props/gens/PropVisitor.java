/*
 * Declares one visit method per text-input prop for a view of type T, plus
 * recceOnAfterUpdateTransaction. Event props such as onBlur or onChangeText take only the view.
 * Value props also take a boolean, int, float or String.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

public interface PropVisitor<T extends View> {
   /**
    * A hook separate from the per-prop visits, named for the end of an update transaction rather
    * than for any single prop.
    */
   void recceOnAfterUpdateTransaction(T view);

   void visitOnBlur(T view);

   void visitOnChangeText(T view);

   void visitOnContentSizeChange(T view);

   void visitOnEndEditing(T view);

   void visitOnFocus(T view);

   void visitOnKeyPress(T view);

   void visitOnScroll(T view);

   void visitOnSelectionChange(T view);

   void visitOnSubmitEditing(T view);

   void visitOnTextInput(T view);

   /**
    * Enumerated settings such as capitalization, keyboard type, return key type and text content
    * type arrive as ints, not as names.
    */
   void visitAutoCapitalize(T view, int value);

   void visitAllowFontScaling(T view, boolean value);

   void visitKeyboardType(T view, int value);

   void visitFocus(T view, boolean value);

   /**
    * The length limit is typed as float rather than int.
    */
   void visitMaxLength(T view, float value);

   void visitMultiline(T view, boolean value);

   void visitSecureTextEntry(T view, boolean value);

   void visitDefaultText(T view, String value);

   void visitPlaceholder(T view, String value);

   void visitBlurOnSubmit(T view, boolean value);

   void visitDisableFullscreenUI(T view, boolean value);

   void visitEnablesReturnKeyAutomatically(T view, boolean value);

   void visitAutoCorrect(T view, boolean value);

   void visitSelectTextOnFocus(T view, boolean value);

   void visitEditable(T view, boolean value);

   void visitReturnKeyType(T view, int value);

   /**
    * Colors, including the cursor and placeholder text colors, arrive as int values.
    */
   void visitSelectionColor(T view, int value);

   void visitTextContentType(T view, int value);

   void visitAutoFocus(T view, boolean value);

   void visitCaretHidden(T view, boolean value);

   void visitCursorColor(T view, int value);

   void visitContextMenuHidden(T view, boolean value);

   void visitPlaceholderTextColor(T view, int value);

   void visitShowSoftInputOnFocus(T view, boolean value);
}
