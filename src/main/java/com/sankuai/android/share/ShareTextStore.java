/*
 * Keeps share text per Context in a static SparseArray keyed by the context's hash code, plus one
 * static ShareJsonProvider. init must run before any put, because every write is dropped while the
 * map is null. clearTexts sets the map back to null, so writes stop again until the next init.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sankuai.android.share.interfaces.ShareJsonProvider;

//尽量将临时变量都放进这里，这样好清除,避免内存泄漏
public class ShareTextStore {

    public static SparseArray<String> contextTexts;

    public static ShareJsonProvider listener;

    public static void init() {
        if (contextTexts == null) {
            contextTexts = new SparseArray<>();
        }
    }

    /**
     * Discards the texts of every context at once; the context argument is not read.
     */
    public static void clearTexts(Context context) {
        if (contextTexts == null) return;
        contextTexts = null;
    }

    public static void setListener(ShareJsonProvider shareJsonProvider) {
        listener = shareJsonProvider;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void putResText(Context context, @StringRes int textId) {
        putText(context, context.getString(textId));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void putText(Context context, String text) {
        // Contexts with the same hash code share one slot, and a later put for that key replaces
        // the earlier text.
        putTextByKey(context.hashCode(), text);
    }

    public static void putTextByKey(int hashCode, String text) {
        if (contextTexts == null) return;
        contextTexts.put(hashCode, text);
    }

    /**
     * Returns an empty string when the store is uninitialised or holds no text for this context,
     * so callers never get null.
     */
    public static String getText(Context context) {
        if (contextTexts == null) return "";
        String text = contextTexts.get(context.hashCode(), "");
        if (TextUtils.isEmpty(text)) return "";
        return text;
    }
}
