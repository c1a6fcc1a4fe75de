// Stand-in for the React Native common annotation VisibleForTesting.
package com.facebook.react.common.annotations;

/** Marks a member that is visible only so tests can reach it. */
public @interface VisibleForTesting {
}
