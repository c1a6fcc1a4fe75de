/*
 * Holds the fixed set of component names allowed same-layer embedding.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Components a WebView page may draw in its own layer (same-layer embedding): the web-render components, by page name. */
public final class EmbeddedWidgets {
    /**
     * Unmodifiable, so any attempt to add or remove names at runtime throws
     * UnsupportedOperationException.
     */
    public static final Set<String> COMPONENTS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("camera", "video")));

    private EmbeddedWidgets() {
    }
}
