/*
 * Empty interface with no members; implementing it adds only a type.
 */
package com.meituan.msc.modules.page.render.webview;

public interface WebViewRenderMarker {
}
