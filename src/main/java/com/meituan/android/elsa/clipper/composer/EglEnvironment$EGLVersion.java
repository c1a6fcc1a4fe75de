/*
 * Declares an annotation type with no elements and no declared retention or target.
 */
package com.meituan.android.elsa.clipper.composer;

public @interface EglEnvironment$EGLVersion {
}
