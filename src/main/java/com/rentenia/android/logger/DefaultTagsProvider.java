/*
 * Fallback tag provider that only holds the Context it is built with.
 */
package com.rentenia.android.logger;

import android.content.Context;

/**
 * 默认 Tag 提供
 */

public class DefaultTagsProvider implements TagsProvider {
    public Context context;

    public DefaultTagsProvider(Context context) {
        this.context = context;
    }
}
