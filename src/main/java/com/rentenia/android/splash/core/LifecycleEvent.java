/*
 * Names the six activity lifecycle steps, in the order Android normally calls them.
 */
package com.rentenia.android.splash.core;

/**
 * Lifecycle events of the splash activity that SplashManager passes on to its tasks.
 */
public enum LifecycleEvent {
    ONCREATE, ONSTART, ONRESUME, ONPAUSE, ONSTOP, ONDESTROY
}
