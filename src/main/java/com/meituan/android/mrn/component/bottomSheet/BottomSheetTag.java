/*
 * Declares an empty interface with no members or behavior.
 */
package com.meituan.android.mrn.component.bottomSheet;

public interface BottomSheetTag {
}
