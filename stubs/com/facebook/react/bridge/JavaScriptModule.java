// Stand-in for the React Native engine's JavaScriptModule marker (the JS engine is native; not available here).
package com.facebook.react.bridge;

/** A JS module that native code calls through a proxy. */
public interface JavaScriptModule {
}
