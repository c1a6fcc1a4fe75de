/*
 * Applies the accessibility-role property to a view as an int index. accept reads a signed LEB128
 * int from reader and passes it, with the view, to visitor.visitAccessibilityRole. caseName maps
 * such an index back to its name through CaseNames, and the int constants give each index a
 * symbolic name. prop() builds instances. Each method first asks PatchProxy.isSupport about its
 * own id and, on true, returns through accessDispatch instead of running its body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityRole implements Prop {
  public static final int INDEX_ID = 187;
  /**
   * NAME is the hyphenated form and LOWER_CASE_NAME the camel-case form of the same property name.
   */
  public static final String NAME = "accessibility-role";
  public static final String LOWER_CASE_NAME = "accessibilityRole";
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The array holds 29 names, and each one sits at the index of the constant with the matching
   * name: None 0 is "none", Imagebutton 9 is "imagebutton", and Grid 28 is the last entry. Adding,
   * removing or reordering an entry without changing the constants in step would make caseName
   * return the wrong name for those constants.
   */
  public static final String[] CaseNames = {"none", "button", "link", "header", "search", "image", "key", "text", "summary", "imagebutton", "adjustable", "switch", "alert", "checkbox", "combobox", "keyboardkey", "menu", "menubar", "menuitem", "progressbar", "radio", "radiogroup", "scrollbar", "spinbutton", "tab", "tablist", "timer", "toolbar", "grid"};
  /**
   * {@code "none"}
   */
  public static final int None = 0;
  /**
   * {@code "button"}
   */
  public static final int Button = 1;
  /**
   * {@code "link"}
   */
  public static final int Link = 2;
  /**
   * {@code "header"}
   */
  public static final int Header = 3;
  /**
   * {@code "search"}
   */
  public static final int Search = 4;
  /**
   * {@code "image"}
   */
  public static final int Image = 5;
  /**
   * {@code "key"}
   */
  public static final int Key = 6;
  /**
   * {@code "text"}
   */
  public static final int Text = 7;
  /**
   * {@code "summary"}
   */
  public static final int Summary = 8;
  /**
   * {@code "imagebutton"}
   */
  public static final int Imagebutton = 9;
  /**
   * {@code "adjustable"}
   */
  public static final int Adjustable = 10;
  /**
   * {@code "switch"}
   */
  public static final int Switch = 11;
  /**
   * {@code "alert"}
   */
  public static final int Alert = 12;
  /**
   * {@code "checkbox"}
   */
  public static final int Checkbox = 13;
  /**
   * {@code "combobox"}
   */
  public static final int Combobox = 14;
  /**
   * {@code "keyboardkey"}
   */
  public static final int Keyboardkey = 15;
  /**
   * {@code "menu"}
   */
  public static final int Menu = 16;
  /**
   * {@code "menubar"}
   */
  public static final int Menubar = 17;
  /**
   * {@code "menuitem"}
   */
  public static final int Menuitem = 18;
  /**
   * {@code "progressbar"}
   */
  public static final int Progressbar = 19;
  /**
   * {@code "radio"}
   */
  public static final int Radio = 20;
  /**
   * {@code "radiogroup"}
   */
  public static final int Radiogroup = 21;
  /**
   * {@code "scrollbar"}
   */
  public static final int Scrollbar = 22;
  /**
   * {@code "spinbutton"}
   */
  public static final int Spinbutton = 23;
  /**
   * {@code "tab"}
   */
  public static final int Tab = 24;
  /**
   * {@code "tablist"}
   */
  public static final int Tablist = 25;
  /**
   * {@code "timer"}
   */
  public static final int Timer = 26;
  /**
   * {@code "toolbar"}
   */
  public static final int Toolbar = 27;
  /**
   * {@code "grid"}
   */
  public static final int Grid = 28;

  /**
   * Returns the name at index if index is below CaseNames.length, otherwise null. For example, 9
   * gives "imagebutton" and 28 gives "grid", while 29 or any larger value falls past the last
   * entry and gives null. The redirect check runs first, so a redirected call skips this lookup.
   */
  public static String caseName(int index) {
            Object[] objArr = {Integer.valueOf(index)};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityRole.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16375697)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16375697);
            }
            if (index < CaseNames.length) {
                return CaseNames[index];
            } else {
                return null;
            }
        }

  static {
    // Runs once at class initialisation, registering this class's id with PaladinFacade.
    PaladinFacade.recordId(6924862266158248899L);
  }

  /**
   * When no redirect applies, every call creates a new object, so results are never shared.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityRole.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11597746)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11597746);
            }
            return new AccessibilityRole();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityRole.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16404883)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16404883);
                return;
            }
            // The role is read as an int index, the same kind of value caseName accepts. The read
            // happens only after the redirect check fails, so a redirected call does not read from
            // reader here.
            visitor.visitAccessibilityRole(view, reader.getIntSignedLeb128());
        }
}
