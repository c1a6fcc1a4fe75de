/*
 * An annotation kept for run-time reflection that links a method to the name of the editor prop it
 * sets.
 */
package com.meituan.msc.mmpviews.editor.edit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method of the editor view that sets the editor prop of this name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EditorProp {
    String name();
}
