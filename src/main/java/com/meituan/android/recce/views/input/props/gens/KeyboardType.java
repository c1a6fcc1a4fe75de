/*
 * Handles the keyboard-type input property. accept reads one signed LEB128 integer from the binary
 * reader and passes it with the view to PropVisitor.visitKeyboardType. The integer constants share
 * one index order with CaseNames, so caseName turns a decoded value back into its text name.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardType implements Property {
    static {
		// Runs once when the class loads, passing this class's fixed id to PaladinFacade.recordId.
		PaladinFacade.recordId(6657925035999950823L);
	}

    public static final String NAME = "keyboard-type";

    public static final int INDEX_ID = 1008;

    public static final String LOWER_CASE_NAME = "keyboardType";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each position here equals the matching constant below, so keep both in the same order. For
     * example, Default 0 is "default" and VisiblePassword 12 is "visible-password".
     */
    public static final String[] CaseNames = {
            "default", "numeric", "email-address", "number-pad", "decimal-pad", "phone-pad", "ascii-capable", "numbers-and-punctuation", "url", "name-phone-pad", "twitter", "web-search", "visible-password"
        };

    public static final int Default = 0;
    public static final int Numeric = 1;
    public static final int EmailAddress = 2;
    public static final int NumberPad = 3;
    public static final int DecimalPad = 4;
    public static final int PhonePad = 5;
    public static final int AsciiCapable = 6;
    public static final int NumbersAndPunctuation = 7;
    public static final int Url = 8;
    public static final int NamePhonePad = 9;
    public static final int Twitter = 10;
    public static final int WebSearch = 11;
    public static final int VisiblePassword = 12;

    public static String caseName(int i) {
		// When PatchProxy reports a redirect through changeQuickRedirect, accessDispatch supplies
		// the result and the lookup below is skipped.
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 15541218)) {
			return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, 15541218);
		}
		String[] strArr = CaseNames;
		// An index past the last entry returns null: caseName(2) gives "email-address", but
		// caseName(13) gives null.
		if (i < strArr.length) {
			return strArr[i];
		}
		return null;
	}

    public static Property prop() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15765024)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15765024);
		}
		return new KeyboardType();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 7918002)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 7918002);
			return;
		}
		// The decoded integer is passed on as read, without checking it against the constants
		// above.
		propVisitor.visitKeyboardType(view, binReader.getIntSignedLeb128());
	}
}
