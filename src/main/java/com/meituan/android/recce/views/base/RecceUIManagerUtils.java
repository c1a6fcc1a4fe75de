/*
 * Walks a context's wrapper chain to the first RecceContext and wraps the result, found or null,
 * in a new event dispatcher; the view overload starts from the view's context.
 */
package com.meituan.android.recce.views.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceAppEventDispatcher;

/**
 * Finds the Recce instance a view or context belongs to (views are created with the page's
 * RecceContext) and the dispatcher of its events; a view outside any page gets a dispatcher that
 * drops events.
 */
public final class RecceUIManagerUtils {
    private RecceUIManagerUtils() {
    }

    public static RecceContext findRecceContext(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof RecceContext) {
                return (RecceContext) current;
            }
            // Only ContextWrapper links are followed; any other context ends the walk with null.
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        return null;
    }

    public static RecceAppEventDispatcher getRecceEventDispatcher(Context context) {
        // A new dispatcher on every call; when no RecceContext is found it is built with null.
        return new RecceAppEventDispatcher(findRecceContext(context));
    }

    public static RecceAppEventDispatcher getRecceEventDispatcher(View view) {
        return getRecceEventDispatcher(view == null ? null : view.getContext());
    }
}
