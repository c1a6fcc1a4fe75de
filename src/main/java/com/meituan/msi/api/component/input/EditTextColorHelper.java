/*
 * Recolors an EditText's cursor, selection handles and highlight, choosing a path by Android
 * release. On API 29 and later it uses the public drawable getters and setters, and on API 28 it
 * does nothing. Below that, it reads private TextView fields by reflection to get drawable
 * resource ids, loads and tints fresh drawables, and writes them into the private Editor object
 * whose class findEditorClass locates. Missing or inaccessible fields are swallowed, so a device
 * without them keeps its default colors.
 */
package com.meituan.msi.api.component.input;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.msi.util.FeatureSwitch;
import com.meituan.msi.util.MsiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class EditTextColorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3001127145504695449L);
    }

    /**
     * These are resource-id fields on TextView. Entry i pairs with entry i of
     * selectHandleFieldNames, which names the Editor field that receives the loaded drawable.
     */
    public static final String[] cursorResFieldNames = {
            "mTextSelectHandleLeftRes",
            "mTextSelectHandleRightRes",
            "mTextSelectHandleRes"};
    public static final String[] selectHandleFieldNames = {
            "mSelectHandleLeft",
            "mSelectHandleRight",
            "mSelectHandleCenter"};

    /**
     * The view every method acts on; it is set once in the constructor and is assumed non-null.
     */
    public EditText editText;

    public EditTextColorHelper(@NonNull EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, 12870084)) {
            PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, 12870084);
            return;

        }
        this.editText = editText;
    }

    public void setCursorColor(@Nullable Integer hexColor) {
        if (PatchProxy.isSupport(new Object[]{hexColor}, this, changeQuickRedirect, 13624782)) {
            PatchProxy.accessDispatch(new Object[]{hexColor}, this, changeQuickRedirect, 13624782);
            return;

        }
        // A null color leaves the cursor unchanged; unlike setSelectionHandleColor, it does not
        // reset an earlier tint.
        if (hexColor == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = editText.getTextCursorDrawable();
            if (drawable != null) {
                // mutate gives this view its own drawable state, so tinting does not spill onto
                // other views that share the same resource.
                drawable = drawable.mutate();
                drawable.setColorFilter(new BlendModeColorFilter(hexColor, BlendMode.SRC_IN));
                drawable.setTint(hexColor);
                editText.setTextCursorDrawable(drawable);
            }

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // API 28 不做处理
        } else {
            // Only NoSuchFieldException and IllegalAccessException are caught; other runtime
            // errors from the reflective calls still propagate.
            try {
                Field mCursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableResField.setAccessible(true);
                int mCursorDrawableRes = mCursorDrawableResField.getInt(editText);
                // A zero id means there is no cursor resource to recolor.
                if (mCursorDrawableRes == 0) {
                    return;
                }
                Drawable cursorDrawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
                if (cursorDrawable == null) {
                    return;
                }
                cursorDrawable = cursorDrawable.mutate();
                cursorDrawable.setColorFilter(hexColor, PorterDuff.Mode.SRC_IN);
                cursorDrawable.setTint(hexColor);
                // The Editor's cursor field holds an array, so the same tinted drawable fills both
                // slots.
                Drawable[] drawables = {cursorDrawable, cursorDrawable};

                Field mEditorField = TextView.class.getDeclaredField("mEditor");
                mEditorField.setAccessible(true);
                Object mEditor = mEditorField.get(editText);

                Field mCursorDrawableField = findEditorClass(mEditor).getDeclaredField("mCursorDrawable");
                mCursorDrawableField.setAccessible(true);
                mCursorDrawableField.set(mEditor, drawables);

            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }

        }
    }

    public void setSelectionHandleColor(@Nullable Integer hexColor) {
        if (PatchProxy.isSupport(new Object[]{hexColor}, this, changeQuickRedirect, 5382893)) {
            PatchProxy.accessDispatch(new Object[]{hexColor}, this, changeQuickRedirect, 5382893);
            return;

        }

        // When the switch check and this feature key are both enabled, handle coloring is skipped
        // entirely.
        if (MsiUtils.isSwitchCheckEnabled() && FeatureSwitch.isEnabled("1222400_85248369_setSelectionHandleColor")) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable leftSelectHandle = editText.getTextSelectHandleLeft();
            Drawable rightSelectHandle = editText.getTextSelectHandleRight();
            Drawable centerSelectHandle = editText.getTextSelectHandle();
            leftSelectHandle = leftSelectHandle.mutate();
            rightSelectHandle = rightSelectHandle.mutate();
            centerSelectHandle = centerSelectHandle.mutate();
            // A null color clears both the filter and the tint, restoring the handles' default
            // look.
            if (hexColor != null) {
                BlendModeColorFilter colorFilter = new BlendModeColorFilter(hexColor, BlendMode.SRC_IN);
                leftSelectHandle.setColorFilter(colorFilter);
                rightSelectHandle.setColorFilter(colorFilter);
                centerSelectHandle.setColorFilter(colorFilter);
                leftSelectHandle.setTint(hexColor);
                rightSelectHandle.setTint(hexColor);
                centerSelectHandle.setTint(hexColor);
            } else {
                leftSelectHandle.clearColorFilter();
                rightSelectHandle.clearColorFilter();
                centerSelectHandle.clearColorFilter();
                leftSelectHandle.setTintList(null);
                rightSelectHandle.setTintList(null);
                centerSelectHandle.setTintList(null);
            }
            // The mutated copies are set back on the view so that it draws the recolored handles.
            editText.setTextSelectHandleLeft(leftSelectHandle);
            editText.setTextSelectHandleRight(rightSelectHandle);
            editText.setTextSelectHandle(centerSelectHandle);

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // API 28 不做处理
        } else {
            // Each pass catches its own exceptions, so a missing field skips only that handle. A
            // zero resource id, however, returns from the whole method and leaves the later
            // handles untouched. Only a color filter is applied on this path, with no tint.
            for (int i = 0; i < cursorResFieldNames.length; i++) {
                try {
                    Field mCursorDrawableResField = TextView.class.getDeclaredField(cursorResFieldNames[i]);
                    mCursorDrawableResField.setAccessible(true);
                    int mCursorDrawableRes = mCursorDrawableResField.getInt(editText);
                    if (mCursorDrawableRes == 0) {
                        return;
                    }
                    Drawable selectHandleDrawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
                    selectHandleDrawable = selectHandleDrawable.mutate();
                    if (hexColor != null) {
                        selectHandleDrawable.setColorFilter(hexColor, PorterDuff.Mode.SRC_IN);
                    } else {
                        selectHandleDrawable.clearColorFilter();
                    }

                    Field mEditorField = TextView.class.getDeclaredField("mEditor");
                    mEditorField.setAccessible(true);
                    Object mEditor = mEditorField.get(editText);

                    // The Editor field is picked by the same index; for example, index 1 reads
                    // mTextSelectHandleRightRes and writes mSelectHandleRight.
                    Field selectHandleField = findEditorClass(mEditor).getDeclaredField(selectHandleFieldNames[i]);
                    selectHandleField.setAccessible(true);
                    selectHandleField.set(mEditor, selectHandleDrawable);
                } catch (NoSuchFieldException | IllegalAccessException ignored) {
                }
            }

        }
    }

    public void setHighlightColor(@Nullable Integer hexColor) {
        if (PatchProxy.isSupport(new Object[]{hexColor}, this, changeQuickRedirect, 265775)) {
            PatchProxy.accessDispatch(new Object[]{hexColor}, this, changeQuickRedirect, 265775);
            return;

        }
        // Null leaves the highlight color as it is.
        if (hexColor == null) {
            return;
        }
        editText.setHighlightColor(hexColor);
    }

    // 沿继承链查找 android.widget.Editor 类，找不到时返回 Object.class
    public final Class findEditorClass(Object mEditor) {
        if (PatchProxy.isSupport(new Object[]{mEditor}, this, changeQuickRedirect, 15196634)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{mEditor}, this, changeQuickRedirect, 15196634);

        }
        // Walking up from the runtime class lets a subclass of Editor still resolve. A null
        // editor, or a chain that never reaches Editor, yields Object.class; getDeclaredField on
        // it then throws NoSuchFieldException, which the callers swallow.
        Class loopClass = mEditor == null ? null : mEditor.getClass();
        while (loopClass != null && !"android.widget.Editor".equals(loopClass.getName())) {
            loopClass = loopClass.getSuperclass();
        }
        return loopClass == null ? Object.class : loopClass;
    }

}
