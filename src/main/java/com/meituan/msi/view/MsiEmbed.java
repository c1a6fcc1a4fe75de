/*
 * Tells whether the container can embed a given component natively inside the web page.
 */
package com.meituan.msi.view;

/** Same-layer embedding of native views in a web page, when the container supports it. */
public interface MsiEmbed {
    boolean isEmbedSupport(String componentName);
}
