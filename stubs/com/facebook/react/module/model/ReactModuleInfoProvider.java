// Stand-in for the React Native module-info provider (generated per package at build time by the RN annotation processor).
package com.facebook.react.module.model;

/** Describes a package's native modules without building them. */
public interface ReactModuleInfoProvider {
}
